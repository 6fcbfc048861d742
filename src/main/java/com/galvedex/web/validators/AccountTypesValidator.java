/*
 * Spring validator for account type forms. validate rejects maxUsers when the account type's name
 * is exactly SYSTEM, compared case-sensitively. It then requires maxUsers and the grace period to
 * be non-blank, and checks that each one's text is an integer of -1 or more through allowMinusOne.
 */
package com.galvedex.web.validators;

import com.galvedex.web.forms.AccountTypeForm;

import java.math.BigDecimal;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class AccountTypesValidator implements Validator {
	@Override
	public boolean supports(Class<?> clazz) {
		return AccountTypeForm.class.isAssignableFrom(clazz);
	}
	
	/**
	 * Despite the name, this returns false for negatives: it accepts empty text, or a decimal
	 * whose integer part is zero or more. intValue truncates toward zero, so "-0.5" passes while
	 * "-1.5" and non-numeric text fail.
	 */
	public boolean allowNegative(String value){
		if("".equals(value))
			return true;
		else{
		try{
			BigDecimal val = new BigDecimal(value);
			if(val.intValue()<0)
				return false;
			else return true;
		
		}catch(NumberFormatException e){
			return false;
			
		}
		}
			
	}
	/**
	 * Accepts empty text or an integer of -1 or above; "-2", "1.5" and "abc" all fail.
	 */
	public boolean allowMinusOne(String value){
		if("".equals(value))
			return true;
		else{
		try{
			Integer val = Integer.parseInt(value);
			if(val.intValue()<-1)
				return false;
			else return true;
		
		}catch(NumberFormatException e){
			return false;
			
		}
		}
			
	}
	
	/**
	 * Accepts empty text or anything BigDecimal can parse, such as "1e3" or "-2.5".
	 */
	public boolean allowFloat(String value){
		if("".equals(value))
			return true;
		else{
			try{
				new BigDecimal(value);	
			}catch(NumberFormatException e){
				return false;
			}
		}
		return true;
	}
	
	@Override
	public void validate(Object target, Errors errors) {
		AccountTypeForm form = (AccountTypeForm) target;
		if(form.getAccountType().getName().compareTo("SYSTEM")==0){
			errors.rejectValue("accountType.maxUsers", "js.errors.accounttype.maxuser.valueerror");
		}
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "accountType.maxUsers", "js.errors.accounttype.maxuser.required");
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "accountType.accountRestrictionGracePeriod", "js.errors.accounttype.graceperiod.requiered");
		// Joining with an empty string turns the getter's result into text, so a null result
		// becomes "null" and fails the parse.
		if(!allowMinusOne(""+form.getAccountType().getMaxUsers())){
			errors.rejectValue("accountType.maxUsers", "js.errors.accounttype.maxuser.valueerror");
		}
		if(!allowMinusOne(""+form.getAccountType().getAccountRestrictionGracePeriod())){
			errors.rejectValue("accountType.accountRestrictionGracePeriod", "js.errors.accounttype.generic.valueerror");
		}
	}
	
	
}
