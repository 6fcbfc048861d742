<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h1>Page not found</h1>
<%@ include file="/WEB-INF/jsp/errors/keys.jspf" %>
<%@ include file="/WEB-INF/jsp/footer.jspf" %>
