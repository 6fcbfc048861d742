<%@ include file="/WEB-INF/jsp/header.jspf" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<%@ taglib prefix="g" uri="http://galvedex.com/portal/tags" %>
<p>
<c:if test="${Home == 'on'}"><a href="${ctx}/portal/home">Home</a></c:if><c:if test="${Dashboard == 'on'}"> &gt; Dashboard</c:if>
<c:if test="${not empty homeUrl}"> | <a href="${homeUrl}">Website</a></c:if><c:if test="${not empty helpUrl}"> | <a href="${helpUrl}">Help</a></c:if>
| <a href="${ctx}/j_spring_security_logout">Log out</a>
</p>
<h1 id="pageTitle"><fmt:message key="${pageTitle}"/></h1>
<p id="user">User <c:out value="${currentUser.username}"/> of <c:out value="${currentTenant.name}"/></p>
<p id="effectiveTenant">Account <c:out value="${effectiveTenant.name}"/> (<c:out value="${effectiveTenant.accountId}"/>)<c:if
  test="${isSurrogatedTenant}">, viewed on behalf of its owner</c:if></p>
<c:if test="${showDelinquent}"><p class="error" id="delinquent">This account is delinquent.</p></c:if>
<c:if test="${not empty stateChangeCause}"><p id="stateChangeCause">Last state change: <c:out value="${stateChangeCause}"/></p></c:if>
<c:if test="${displayCookiesWarning}"><p id="cookies">This portal uses cookies.</p></c:if>

<h2>Notifications today: <span id="notificationCount"><c:out value="${notifications_count_for_today}"/></span></h2>
<ul><c:forEach var="event" items="${latest_notifications}"><li><c:out value="${event.message} ${event.messageArgs}"/></li></c:forEach></ul>

<h2>Services: <span id="healthStatus"><c:out value="${top_nav_health_status}"/></span></h2>
<ul><c:forEach var="instance" items="${top_nav_cs_instances}">
<li id="${instance.id}"><c:out value="${instance.name}: ${instance.health_status}"/></li></c:forEach></ul>
<p id="ticketing">Ticketing enabled: <c:out value="${isTicketServiceEnabled}"/>, available: <c:out value="${ticketServiceInstance}"/>,
capability: <c:out value="${ticketCapabilities}"/></p>

<c:if test="${not empty currentBalanceTopRightNav}">
<h2>Balance (<c:out value="${effectiveTenant.currency.currencyCode}"/>)</h2>
<table class="data">
<tr><th>Balance forward</th><td><g:formatNumber round="${currencyPrecision}" pattern="${currencyFormat}" value="${balanceForward}"/></td></tr>
<tr><th>Payments and credits</th><td><g:formatNumber round="${currencyPrecision}" pattern="${currencyFormat}" value="${paymentsCreditsTotal}"/></td></tr>
<tr><th>Renewal charges</th><td><g:formatNumber round="${currencyPrecision}" pattern="${currencyFormat}" value="${renewalCharge}"/></td></tr>
<tr><th>New charges</th><td><g:formatNumber round="${currencyPrecision}" pattern="${currencyFormat}" value="${totalAmount}"/></td></tr>
<tr><th>Current balance</th><td id="currentBalance"><g:formatNumber round="${currencyPrecision}" pattern="${currencyFormat}" value="${currentBalanceTopRightNav}"/></td></tr>
</table>
</c:if>
<%@ include file="/WEB-INF/jsp/footer.jspf" %>
