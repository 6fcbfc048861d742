<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h1>Log in</h1>
<c:if test="${param.login_failed != null}">
<p class="error" id="loginFailed">Log-in failed<c:if test="${not empty sessionScope.SPRING_SECURITY_LAST_EXCEPTION}">:
<c:out value="${sessionScope.SPRING_SECURITY_LAST_EXCEPTION.message}"/></c:if></p>
</c:if>
<form method="post" action="${ctx}/j_spring_security_check">
<p><label>User name <input type="text" name="j_username"></label></p>
<p><label>Password <input type="password" name="j_password"></label></p>
<c:if test="${sessionScope.captchaRequired}">
<div id="captcha">
<script type="text/javascript" src="${captchaServer}/challenge?k=${captchaPublicKey}"></script>
<noscript>
<iframe src="${captchaServer}/noscript?k=${captchaPublicKey}" height="300" width="500"></iframe><br>
<textarea name="recaptcha_challenge_field" rows="3" cols="40"></textarea>
<input type="hidden" name="recaptcha_response_field" value="manual_challenge">
</noscript>
</div>
</c:if>
<p><input type="submit" value="Log in"></p>
</form>
<%@ include file="/WEB-INF/jsp/footer.jspf" %>
