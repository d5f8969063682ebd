package it.csi.melograno.aggregatore.util.validation;

import it.csi.melograno.aggregatore.business.DataModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Questa classe contiene delle utility per la validazione dei dati.
 * 
 */
public class ValidationUtils {

	private DataModel model;

	public ValidationUtils(DataModel model) {
		this.model = model;
	}

	public void addMessage(String key, String errorMessage) {
		model.addMessage(key, errorMessage);
	}

	/**
	 * @param date data da validare secondo datePattern
	 */
	@Deprecated
	public boolean validateDate(String date, String datePattern) {
		SimpleDateFormat formatter = new SimpleDateFormat(datePattern);
		// Strict parsing rejects out-of-range fields such as day 32 instead of rolling them over;
		// parse(String) still accepts trailing text after a valid date.
		formatter.setLenient(false);
		try
		{
		   formatter.parse(date);
		   return true;
		}
		catch (ParseException e)
		{
			return false;
		}	
	}

	@Deprecated
	public boolean validateRegExpr(String value, String regExpr) {
		// per controllare l'esistenza del pattern nel testo si deve usare find()
		Pattern pattern = Pattern.compile(regExpr);
		Matcher matcher = pattern.matcher(value);
		// find() succeeds when the pattern occurs anywhere in value; only a pattern anchored with
		// ^ and $ tests the whole value.
		if (matcher.find()) {
			return true;
		}
		return false;
	}

	public boolean checkValueSet(String value, Set<String> permittedValues) {
		// The decision rests entirely on the given set's contains.
		if (permittedValues.contains(value)) {
			return true;
		}
		return false;
	}

}
