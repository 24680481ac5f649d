/*
 * Builds the shared GraphHopper engine once from the vrp section of the portal configuration. It
 * derives the OSM data file and graph folders under the system path, imports or loads the graph,
 * and keeps the encoder list, country code and concurrency limit for other beans. After startup,
 * when an OSM file and a country code are both configured, it starts a background thread that
 * imports administrative boundaries for that country. Without a vrp section, the engine and all
 * paths stay null.
 */
package com.inet.otplanner.provider;

import com.graphhopper.reader.osm.GraphHopperOSM;
import com.graphhopper.routing.util.EncodingManager;
import com.inet.otplanner.service.BoundaryImportRunable;
import com.inet.xportal.util.SystemUtil;
import com.inet.xportal.web.deployer.ConfigureLoader;
import com.inet.xportal.web.interfaces.BeanAfterStartupInvoke;
import com.inet.xportal.web.util.XParamUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.apache.shiro.config.Ini;
import org.apache.shiro.util.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Named("RoutingEngineConfig")
@Singleton
public class RoutingEngineConfig implements BeanAfterStartupInvoke {

    private static final Logger logger = LoggerFactory.getLogger(RoutingEngineConfig.class);
    private final Path osmDir;
    private final Path osmFile;
    private final Path graphHopperDir;
    private final Path graphDir;
    private final GraphHopperOSM graphHopper;
    private final String encoder;
    private final String countryCode;
    private final int concurrency;

    @Inject
    protected RoutingEngineConfig() {
        Ini.Section vrpsection = ConfigureLoader.INSTANCE.vrpSection();
        if (vrpsection != null) {
            // Both folders sit under the system path and the section's name, but only the db
            // folder is made absolute here.
            this.osmDir = Paths.get(SystemUtil.getSystemPath(), vrpsection.getName(), "db").toAbsolutePath();
            this.graphHopperDir = Paths.get(SystemUtil.getSystemPath(), vrpsection.getName(), "graphhopper");

            // OMS Map
            String dataName = vrpsection.containsKey("road.data") ? vrpsection.get("road.data").trim() : "";
            // Without a road.data entry, no OSM file is set, so the engine has no OSM source and
            // relies on a graph already present in graphDir.
            this.osmFile = StringUtils.hasLength(dataName)
                    ? Paths.get(SystemUtil.getSystemPath(), vrpsection.getName(), dataName).toAbsolutePath()
                    : null;
            this.countryCode = vrpsection.containsKey("region.country-code") ? vrpsection.get("region.country-code").trim() : "";
            // graphHopper Map
            String regionName = StringUtils.hasLength(this.countryCode)
                    ? this.countryCode
                    : dataName.replaceFirst("\\.osm\\.pbf$", "");
            this.graphDir = graphHopperDir.resolve(regionName).toAbsolutePath();
            this.graphHopper = (GraphHopperOSM) new GraphHopperOSM().forServer();
            graphHopper.setGraphHopperLocation(graphDir.toString());
            // Folders are created only when the db folder is missing, and a failure here aborts
            // construction with a RuntimeException.
            if (!osmDir.toFile().exists()) {
                logger.info("OMS file path {} creating", graphHopper.getGraphHopperLocation(), this.osmFile);
                try {
                    Files.createDirectories(osmDir);
                    Files.createDirectories(graphHopperDir);
                } catch (IOException e) {
                    throw new RuntimeException("Can't create directory for storing OSM download", e);
                }
            } else {
                logger.info("OMS file path {} created", this.osmFile);
            }
            // Set data location
            if (this.osmFile != null) {
                graphHopper.setOSMFile(this.osmFile.toString());
            }
            this.encoder = vrpsection.containsKey("road.encoder") ? vrpsection.get("road.encoder").trim() : "car";
            logger.info("Graph {} map with {} encoder.", graphHopper.getGraphHopperLocation(), encoder);
            // The encoder entry may be a comma list such as "car,bike", which vehicleTypes later
            // splits. It is set before importOrLoad.
            graphHopper.setEncodingManager(EncodingManager.create(encoder));
            // Import errors are logged and not rethrown, so the bean is still built even when no
            // graph could be imported or loaded.
            try {
                graphHopper.importOrLoad();
            } catch (Throwable ex) {
                logger.error("Import data fail.", ex);
            }
            // Falls back to 256 when the key is absent, and 256 is also passed to XParamUtils as
            // its default.
            this.concurrency = vrpsection.containsKey("concurrency") ? XParamUtils.getInteger(vrpsection.get("concurrency").trim(), 256) : 256;
        } else {
            this.osmDir = null;
            this.osmFile = null;
            this.graphDir = null;
            this.graphHopperDir = null;
            this.graphHopper = null;
            this.encoder = "car";
            this.countryCode = "";
            this.concurrency = 0;
        }
    }

    /**
     * Splits the encoder setting on commas, so "car,bike" gives [car, bike]. The parts are not
     * trimmed.
     */
    public List<String> vehicleTypes() {
        return Arrays.asList(encoder.split(","));
    }

    public int getConcurrency() {
        return concurrency;
    }

    public String countryCode() {
        return countryCode;
    }

    public GraphHopperOSM graphHopper() {
        return graphHopper;
    }

    @Override
    public void afterStartup() {
        // Scan OSM map
        if ((graphHopper != null) && (osmFile != null) && StringUtils.hasLength(countryCode)) {
            logger.info("Start initiating boundary of {}", graphHopper.getOSMFile());
            new Thread(new BoundaryImportRunable(osmFile, countryCode)).start();
        }
    }

}
