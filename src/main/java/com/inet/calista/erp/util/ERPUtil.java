/*
 * Compiles a counter's text pattern into an expression string and supplies the formatting
 * functions that string calls. patternBuilder walks the pattern's tokens, replaces YYYY, YY, MM,
 * DD, HH and NUM(index, lead) with "util.X(counter)" calls joined by "+", and quotes every other
 * token as literal text. It also records the current date parts on the counter and adds one
 * RotationDTO for each NUM. The compiled text names util and counter, so whatever evaluates it
 * must resolve both.
 */
package com.inet.calista.erp.util;

import com.inet.calista.erp.data.RotationDTO;
import com.inet.calista.erp.model.ERPCounter;
import com.inet.xportal.rule.expression.Expression;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.util.XParamUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.shiro.util.CollectionUtils;
import org.apache.shiro.util.StringUtils;

public class ERPUtil extends ERPDateUtil {
	
    private static final String FUNC_OPEN = "(";
    private static final String FUNC_CLOSE = ")";
    
    /**
     * Punctuation of a NUM(...) call; these tokens are skipped when NUM arguments are collected.
     */
    private static final List<String> funcParts = Arrays.asList( new String[] { FUNC_OPEN, FUNC_CLOSE, "," } );
    
    public static String YYYY(ERPCounter counter) {
        return String.format("%04d", counter.getYear());
    }
    
    /**
     * Keeps only the last two year digits, zero-padded, so year 123 gives "23" while YYYY gives
     * "0123".
     */
    public static String YY(ERPCounter counter) {
        return String.format("%02d", counter.getYear() % 100);
    }
    
    public static String MM(ERPCounter counter) {
        return String.format("%02d", counter.getMonth());
    }
    
    public static String DD(ERPCounter counter) {
        return String.format("%02d", counter.getDay());
    }
    
    public static String HH(ERPCounter counter) {
        return String.format("%02d", counter.getHour());
    }
    
    /**
     * Finds the rotation by index through RotationDTO equality on a probe holding only the index.
     * It pads the value to leadOfNo digits, so lead 4 and value 7 give "0007", and falls back to
     * "00000" when there are no rotations or none matches.
     */
    public static String NUM(ERPCounter counter, int index) {
        if(CollectionUtils.isEmpty(counter.getCounter()))
            return String.format("%05d", 0);
        
        RotationDTO rotation = new RotationDTO();
        rotation.setIndex( "" + index);
        
        int idx = counter.getCounter().indexOf(rotation);
        if(idx < 0)
            return String.format("%05d", 0);
        rotation = counter.getCounter().get(idx);
        return String.format("%0" + rotation.getLeadOfNo() + "d", rotation.getValue());
    }
    
    public static void patternBuilder(ERPCounter counter) throws WebOSBOException {
        // Date parts start at -1 and the rotations start empty, so only the tokens present in the
        // pattern fill them in.
        counter.setYear(-1);
        counter.setMonth(-1);
        counter.setDay(-1);
        counter.setHour(-1);
        counter.setCounter(new ArrayList<>());
        
        // One Calendar is read for every date token, so all recorded parts come from the same
        // instant.
        Calendar cal = Calendar.getInstance();
        counter.setCompiledPattern("");
        Expression expr = new Expression(counter.getPattern());
        Iterator<Expression.Token> tk = expr.getExpressionTokenizer();

        // startFc is the text placed before a function call ("" at the start, "+" after a call,
        // "\"+" after a literal to close its quote). startQt opens a quote only when the previous
        // token was not a literal, and endFnc records whether the last piece was a call.
        String startFc = "";
        String startQt = "\"";
        boolean endFnc = false;
        while( tk.hasNext() ) {
            Expression.Token token = tk.next();
            if("YYYY".equalsIgnoreCase(token.surface)) {
                counter.setCompiledPattern(counter.getCompiledPattern() + startFc + "util.YYYY(counter)");
                counter.setYear(cal.get(Calendar.YEAR));
                endFnc = true; 
                startQt = "\""; 
                startFc = "+";
            }
            else if("YY".equalsIgnoreCase(token.surface)) {
                counter.setCompiledPattern(counter.getCompiledPattern() + startFc + "util.YY(counter)");
                counter.setYear(cal.get(Calendar.YEAR));
                endFnc = true;
                startQt = "\"";
                startFc = "+";
            }
            else if("MM".equalsIgnoreCase(token.surface)) {
                counter.setMonth(cal.get(Calendar.MONTH) + 1);
                counter.setCompiledPattern(counter.getCompiledPattern() + startFc + "util.MM(counter)");
                endFnc = true; 
                startQt = "\"";
                startFc = "+";
            }
            else if("DD".equalsIgnoreCase(token.surface)) {
                counter.setDay(cal.get(Calendar.DAY_OF_MONTH));
                counter.setCompiledPattern(counter.getCompiledPattern() + startFc + "util.DD(counter)");
                endFnc = true;
                startQt = "\"";
                startFc = "+";
            }
            else if("HH".equalsIgnoreCase(token.surface)) {
                counter.setHour(cal.get(Calendar.HOUR_OF_DAY));
                counter.setCompiledPattern(counter.getCompiledPattern() + startFc + "util.HH(counter)");
                endFnc = true;
                startQt = "\"";
                startFc = "+";
            }
            else if("NUM".equalsIgnoreCase(token.surface)) {
                // For the tokens "AB", "YYYY", "NUM", "(", "1", ",", "4", ")", the compiled text
                // becomes "AB" in quotes, then +util.YYYY(counter), then +util.NUM(counter,1),
                // with no closing quote because a call ends it.
                counter.setCompiledPattern(counter.getCompiledPattern() + startFc + "util.NUM(counter,");
                String indexNo = null;
                String leadNo = null;
                int funcOK = 0;
                // read NUM(index, lead): first value is the index, second the leading digit count
                while(funcOK < 3) {
                    String value = tk.next().surface.trim();
                    if(StringUtils.hasLength(value) &&  !funcParts.contains(value)) {
                        if(indexNo == null) {
                            indexNo = value;
                        }
                        else if(leadNo == null) {
                            leadNo = value;
                        }
                    }
                    else if(funcParts.contains(value)) {
                        // A ")" ends argument reading at once, and otherwise reading stops after
                        // three punctuation tokens; empty tokens are ignored and values after the
                        // second are dropped.
                        funcOK = FUNC_CLOSE.equals(value) ? 3 : funcOK + 1;
                    }
                }

                // The index text goes into the call exactly as written in the pattern.
                counter.setCompiledPattern(counter.getCompiledPattern() + indexNo + FUNC_CLOSE);
                
                RotationDTO rotation = new RotationDTO();
                rotation.setIndex(indexNo);
                // When no second argument was given, the lead digit count defaults to 2.
                rotation.setLeadOfNo(XParamUtils.getInteger(leadNo, 2));
                rotation.setValue(0);
                counter.getCounter().add(rotation);
                endFnc = true;
                startQt = "\"";
                startFc = "+";                              
            }
            else {
                counter.setCompiledPattern(counter.getCompiledPattern() + 
                        (endFnc ? " + " + startQt + token.surface : startQt + token.surface));
                endFnc = false;
                startQt = "";
                startFc = "\"+";
            }
        }
        // Closes the quote left open when the pattern ends on a literal.
        if(!endFnc && StringUtils.hasLength(counter.getCompiledPattern())) {
            counter.setCompiledPattern(counter.getCompiledPattern() + "\"");
        }
                        
        if(counter.getCounter().size() > 0) {
            // Orders rotations by RotationDTO's own comparison.
            Collections.sort(counter.getCounter());
        }

    }
}
