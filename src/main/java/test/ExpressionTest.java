/*
 * Tokenizes a sample date-and-sequence pattern with Expression and prints each token's surface
 * text, one per line.
 */
package test;

import com.inet.xportal.rule.expression.Expression;

import java.util.Iterator;

public class ExpressionTest {

	public static void main(String[] args) {
		Expression expr = new Expression("YYYY:MM:DD/PROD-NUM(0,2)-ABC");
		Iterator<Expression.Token> tk = expr.getExpressionTokenizer();
		while(tk.hasNext()) {
			System.out.println(tk.next().surface);
		}
	}

}
