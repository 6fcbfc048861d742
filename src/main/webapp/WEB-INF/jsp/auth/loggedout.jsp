<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h1>You are logged out</h1>
<p><a href="${ctx}/portal/login">Log in again</a></p>
<%@ include file="/WEB-INF/jsp/footer.jspf" %>
