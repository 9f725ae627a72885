<%@ page contentType="text/plain; charset=UTF-8" %>
state=${resultState.state}
message=${resultState.message}
attachmentID=${attachmentCommond.attachmentID}
