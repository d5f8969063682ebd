<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="aggr" uri="urn:melograno:aggregatoreutil" %>
<!DOCTYPE html>
<html>
<head><title>Aggregatore</title></head>
<body>
<form method="post" action="aggregatore.do">
<aggr:init />
<aggr:bar />
<aggr:message />
<aggr:header includeId="testata" />
<aggr:include4List><p>Le form si compilano pagina per pagina e si verificano prima dell'invio.</p></aggr:include4List>
<aggr:include4Menu includeId="notamenu" />
<aggr:menu />
<aggr:include4Page includeId="notapagina" />
<aggr:body />
<aggr:include4Canc><p>L'eliminazione della form non si puo' annullare.</p></aggr:include4Canc>
<aggr:buttons />
<aggr:end />
</form>
</body>
</html>
