/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javassist.bytecode.AnnotationsAttribute;
import javassist.bytecode.ClassFile;
import javassist.bytecode.annotation.Annotation;

/**
 * Finds the classes that carry some annotations, by reading the class files (javassist) of folders and jars.
 */
public final class AnnotationUtil {
	private AnnotationUtil() {
	}

	/**
	 * @param urls folders or jars (file: URLs or paths)
	 * @param annotations names of annotation types
	 * @return the classes carrying at least one of the annotations, by class name, with those annotations
	 */
	public static HashMap<String, List<Annotation>> classFinder(String[] urls, String[] annotations) {
		HashMap<String, List<Annotation>> found = new HashMap<>();
		List<String> names = Arrays.asList(annotations);
		for (String url : urls) {
			File file = url.startsWith("file:") ? Paths.get(URI.create(url)).toFile() : new File(url);
			try {
				if (file.isDirectory()) {
					try (Stream<Path> paths = Files.walk(file.toPath())) {
						for (Path path : (Iterable<Path>) paths.filter(p -> p.toString().endsWith(".class"))::iterator) {
							try (InputStream in = Files.newInputStream(path)) {
								read(in, names, found);
							}
						}
					}
				} else if (file.isFile()) {
					try (ZipFile zip = new ZipFile(file)) {
						for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
							ZipEntry entry = entries.nextElement();
							if (entry.getName().endsWith(".class")) {
								try (InputStream in = zip.getInputStream(entry)) {
									read(in, names, found);
								}
							}
						}
					}
				}
			} catch (IOException ex) {
				throw new UncheckedIOException(ex);
			}
		}
		return found;
	}

	private static void read(InputStream in, List<String> names, HashMap<String, List<Annotation>> found) throws IOException {
		ClassFile type = new ClassFile(new DataInputStream(in));
		AnnotationsAttribute attribute = (AnnotationsAttribute) type.getAttribute(AnnotationsAttribute.visibleTag);
		List<Annotation> matched = new ArrayList<>();
		for (Annotation annotation : attribute == null ? new Annotation[0] : attribute.getAnnotations()) {
			if (names.contains(annotation.getTypeName())) {
				matched.add(annotation);
			}
		}
		if (!matched.isEmpty()) {
			found.put(type.getName(), matched);
		}
	}
}
