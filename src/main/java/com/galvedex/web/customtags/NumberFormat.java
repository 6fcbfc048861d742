/*
 * A JSP number-formatting tag built on the standard formatNumber tag that evaluates EL in its
 * value, pattern and round attributes as they are set, and can floor, ceil or round a decimal
 * value before the inherited formatting runs. setValue reads the round field at the moment it is
 * called, so rounding applies only when round was set first. The remaining setters store their
 * attribute straight into the inherited fields and raise the matching specified flag so the parent
 * tag takes them into account.
 */
package com.galvedex.web.customtags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import org.apache.taglibs.standard.tag.el.fmt.FormatNumberTag;

public class NumberFormat extends FormatNumberTag {

    private static Logger logger = Logger.getLogger(NumberFormat.class);

    private static final long serialVersionUID = 5353713382266606229L;

    /**
     * Defaults to "none", which matches none of the three modes below, so decimal values pass
     * through unrounded.
     */
    private String round = "none";

    /**
     * Mode names that setValue compares against round case-insensitively, so "FLOOR" works as well
     * as "floor".
     */
    private static final String FLOOR = "floor";
    private static final String CEILING = "ceiling";
    private static final String ROUND = "round";

    public void setRound(String round) throws JspException {
        round = ExpressionEvaluatorManager.evaluate("round", round, Object.class, this, pageContext).toString();
        this.round = round;
    }

    public void setValue(String value) {
        Object input = null;
        try {
            // A null result becomes "0", which has no dot and so ends up as the Long 0.
            input = ExpressionEvaluatorManager.evaluate("value", value, Object.class, this, pageContext);
            if (input == null) {
                input = "0";
            }
            input = input.toString();
            // if this is a double
            if (((String) input).indexOf('.') != -1) {
                input = Double.valueOf((String) input);
                if (round.equalsIgnoreCase(FLOOR)) {
                    input = Math.floor((Double) input);
                } else if (round.equalsIgnoreCase(CEILING)) {
                    input = Math.ceil((Double) input);
                } else if (round.equalsIgnoreCase(ROUND)) {
                    input = Math.round((Double) input);
                }
            } else {
                input = Long.valueOf((String) input);
            }
        } catch (NumberFormatException nfe) {
            logger.error("Error found...", nfe);
        } catch (JspException e) {
            logger.error("Error found...", e);
        }
        this.value = input;
        // Tells the inherited tag that a value attribute was supplied.
        valueSpecified = true;
    }

    /**
     * type, currencyCode and currencySymbol are stored as given, without EL evaluation.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setPattern(String pattern) {
        try {
            // If evaluation throws, the raw attribute text is kept as the pattern.
            pattern = ExpressionEvaluatorManager.evaluate("pattern", pattern, Object.class, this, pageContext)
                    .toString();
        } catch (JspException e) {
            logger.error("Error found...", e);
        }
        this.pattern = pattern;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * Each of these setters also raises its specified flag, so the parent applies only the limits
     * a page actually gave.
     */
    public void setGroupingUsed(boolean isGroupingUsed) throws JspTagException {
        this.isGroupingUsed = isGroupingUsed;
        this.groupingUsedSpecified = true;
    }

    public void setMaxIntegerDigits(int maxDigits) throws JspTagException {
        this.maxIntegerDigits = maxDigits;
        this.maxIntegerDigitsSpecified = true;
    }

    public void setMinIntegerDigits(int minDigits) throws JspTagException {
        this.minIntegerDigits = minDigits;
        this.minIntegerDigitsSpecified = true;
    }

    public void setMaxFractionDigits(int maxDigits) throws JspTagException {
        this.maxFractionDigits = maxDigits;
        this.maxFractionDigitsSpecified = true;
    }

    public void setMinFractionDigits(int minDigits) throws JspTagException {
        this.minFractionDigits = minDigits;
        this.minFractionDigitsSpecified = true;
    }

}
