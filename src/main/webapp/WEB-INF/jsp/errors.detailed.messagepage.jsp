<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<div class="error">
<%@ include file="/WEB-INF/jsp/errors/keys.jspf" %>
</div>
