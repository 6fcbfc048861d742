<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h1>An error occurred</h1>
<%@ include file="/WEB-INF/jsp/errors/keys.jspf" %>
<%@ include file="/WEB-INF/jsp/footer.jspf" %>
