/*
 * Reads the percentage-discount.drl resource through ResourceUtil and prints every line to
 * standard output.
 */
package test;

import com.inet.xportal.web.util.ResourceUtil;

import java.io.IOException;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class IOLineRead {

	public static void main(String[] args) throws IOException {
		List<String> lines = IOUtils.readLines(ResourceUtil.getResourceAsInputStream("percentage-discount.drl"));
		for(String line : lines) {
			System.out.println(line);
		}
	}

}
