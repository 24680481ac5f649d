/*
 * Imports administrative boundaries from an OSM file for one country. It scans the configured web
 * URLs for classes carrying MapBoundaryAnnotation and keeps those that extend BoundaryImportReader
 * and whose annotated country matches, ignoring case. A fresh instance of each match then reads
 * the file. Any failure is logged as a warning and ends the whole run.
 */
package com.inet.otplanner.service;

import com.inet.otplanner.annotation.MapBoundaryAnnotation;
import com.inet.otplanner.omsreader.BoundaryImportReader;
import com.inet.xportal.web.deployer.ConfigureLoader;
import com.inet.xportal.web.util.AnnotationUtil;
import com.inet.xportal.web.util.ClazzUtils;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import javassist.bytecode.annotation.Annotation;

import org.apache.shiro.util.ClassUtils;
import org.apache.shiro.util.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BoundaryImportRunable implements Runnable {

    private static final Logger logger = LoggerFactory.getLogger(BoundaryImportRunable.class);
    private final Path osmFile;
    private final String country;

    public BoundaryImportRunable(Path osmFile, String country) {
        this.osmFile = osmFile;
        this.country = country;
    }

    @Override
    public void run() {
        try {
            // Without scan URLs, nothing is looked up and only a log line is written.
            if ((ConfigureLoader.INSTANCE.ini().getScanWebURL() != null) && (ConfigureLoader.INSTANCE.ini().getScanWebURL().length > 0)) {
                HashMap<String, List<Annotation>> annotated = AnnotationUtil.classFinder(ConfigureLoader.INSTANCE.ini().getScanWebURL(), new String[]{MapBoundaryAnnotation.class.getName()});
                if (!CollectionUtils.isEmpty(annotated)) {
                    for (final String className : annotated.keySet()) {
                        // A class that cannot be loaded throws, which also skips every class after
                        // it.
                        final Class<?> beanClass = ClassUtils.forName(className);
                        logger.info("Bean {} from class {} ", beanClass, className);
                        if (ClazzUtils.isExtendedFrom(beanClass, BoundaryImportReader.class)) {
                            MapBoundaryAnnotation mapBoundary = beanClass.getAnnotation(MapBoundaryAnnotation.class);
                            // The annotation is read again from the loaded class, and only the
                            // scan result's keys are used. If several readers match, each reads
                            // the same file in turn.
                            if ((mapBoundary != null) && (mapBoundary.country().equalsIgnoreCase(country))) {
                                // Each reader is built with its no-argument constructor, as
                                // VietnamBoundaryImport provides.
                                Object bean = ClassUtils.newInstance(beanClass);
                                logger.info("Reading {} data {} ", className, bean);
                                if (bean != null) {
                                    ((BoundaryImportReader) bean).omsReader(osmFile);
                                }
                            }
                        }
                    }
                }
            } else {
                logger.info("Scan annotation nothing...");
            }
        } catch (Throwable ex) {
            logger.warn("OMS Bean read fail.", ex);
        }
    }

}
