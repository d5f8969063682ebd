/*
 * Builds a PDF of a user's form and hands it back as a stream with a composed download filename.
 * execute reads the form id, progressive and draft string, preferring the configured external
 * parameters over the request parameters named in State. It takes the user from the session
 * through the configured user retriever and looks up the model number for the filename. It then
 * has the aggregator write the PDF into a memory buffer and exposes the bytes and the name through
 * getPdfStream and getFilename.
 */
package it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.action;

import com.opensymphony.xwork2.ActionSupport;

import it.csi.melograno.aggregatore.business.AggregatoreFactory;
import it.csi.melograno.aggregatore.exception.AggregatoreException;
import it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo.State;
import it.csi.melograno.aggregatoreutil.util.Config;
import it.csi.melograno.aggregatoreutil.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;

public class PrintPdfAction extends ActionSupport {

  private static final long serialVersionUID = 1L;
  private static final String CLASS_NAME = "PrintPdfAction";
  
  protected static final Logger log = Logger.getLogger("aggregatoreutil.presentation");
  
  private InputStream pdfStream;
  private String filename;

  public String execute() {
    String logprefix = "["+CLASS_NAME+"::execute] ";
    log.debug(logprefix+"START");
    try {
      HttpServletRequest request = ServletActionContext.getRequest();
      // parametri esterni
      String extFormId = Utils.getExtParamStrVal(request, Config.getInstance().getFormIdParamname());
      // A non-null external value always wins, so the request parameters named in State are read
      // only when the matching external one is absent.
      Integer extFormProg = Utils.getExtParamIntVal(request, Config.getInstance().getFormProgParamname());
      String extDraftStr = Utils.getExtParamStrVal(request, Config.getInstance().getDraftStrParamname());
      // identificativo utente
      String[] user = Config.getInstance().getUserRetrivier().getUser(request.getSession());
      // The retriever's array is read as id at index 0 and description at index 1; a shorter array
      // throws, which the Throwable catch turns into ERROR.
      String userId = user[0];
      String userDesc = user[1];
      // identificativo modulo
      String formId = extFormId != null ? extFormId : Utils.toNullStr(request.getParameter(State.FORMID_PARAMNAME));
      Integer formProg = extFormProg != null ? extFormProg : Utils.toNullInt(request.getParameter(State.FORMPROG_PARAMNAME));
      String draftStr = extDraftStr != null ? extDraftStr : Utils.toNullStr(request.getParameter(State.DRAFTSTR_PARAMNAME));
      // formNum is used only for the filename and the log, not for printing.
      Integer formNum = AggregatoreFactory.create().getModelId(userId, formId, formProg);
      // nome del file PDF
      String prefix = Utils.toEmptyStr(Config.getInstance().getFilenamePrefix());
      String sep = Utils.toEmptyStr(Config.getInstance().getFilenameSeparator());
      String suffix = Utils.toEmptyStr(Config.getInstance().getFilenameSuffix());
      // Each shown part is followed by sep except userDesc; a hidden part drops its separator too.
      // Boolean.valueOf gives true only for "true" in any case, so a null flag shows the part.
      // Example: prefix "P", sep "_", no suffix, formId "A", formNum 3, formProg 1, userId "u",
      // userDesc "d" gives "PA_3_1_u_d.pdf". A null value is concatenated as "null".
      this.filename = prefix
          + (Boolean.valueOf(Config.getInstance().getHideFilenameFormId()) ? "" : formId+sep)
          + (Boolean.valueOf(Config.getInstance().getHideFilenameFormNum()) ? "" : formNum+sep)
          + (Boolean.valueOf(Config.getInstance().getHideFilenameFormProg()) ? "" : formProg+sep)
          + (Boolean.valueOf(Config.getInstance().getHideFilenameUserId()) ? "" : userId+sep)
          + (Boolean.valueOf(Config.getInstance().getHideFilenameUserDesc()) ? "" : userDesc)
          + suffix
          +".pdf";
      // Removes every occurrence of the literal "-[]" from the composed name.
      this.filename = this.filename.replace("-[]", "");
      log.info(logprefix+"parametri utili per la stampa");
      log.info(logprefix+"userId:"+userId);
      log.info(logprefix+"userDesc:"+userDesc);
      log.info(logprefix+"formId:"+formId);
      log.info(logprefix+"formNum:"+formNum);
      log.info(logprefix+"formProg:"+formProg);
      log.info(logprefix+"draftStr:"+draftStr);
      log.info(logprefix+"filename:"+filename);
      log.debug(logprefix+"invoca la stampa");
      // The whole PDF is buffered in memory; pdfStream is set only after printPDF returns, so it
      // stays null when ERROR is returned.
      ByteArrayOutputStream pdf = new ByteArrayOutputStream();
      AggregatoreFactory.create().printPDF(userId, formId, formProg, draftStr, pdf);
      pdfStream = new ByteArrayInputStream(pdf.toByteArray());
    }
    catch (AggregatoreException e) {
      e.printStackTrace();
      return ERROR;
    }
    catch (Throwable t) {
      t.printStackTrace();
      return ERROR;
    }
    log.debug(logprefix+"END");
    return SUCCESS;
  }
  
  public InputStream getPdfStream() {
    return pdfStream;
  }

  public void setPdfStream(InputStream pdfStream) {
    this.pdfStream = pdfStream;
  }

  public String getFilename() {
    return filename;
  }

  public void setFilename(String filename) {
    this.filename = filename;
  }

}
