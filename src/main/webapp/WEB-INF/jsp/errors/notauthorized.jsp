<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h1>You are not allowed to see this page</h1>
<%@ include file="/WEB-INF/jsp/errors/keys.jspf" %>
<%@ include file="/WEB-INF/jsp/footer.jspf" %>
