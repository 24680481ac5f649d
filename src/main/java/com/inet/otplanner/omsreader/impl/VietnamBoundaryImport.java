/*
 * Supplies the Vietnamese words for ward, district and province names to the shared boundary
 * reader, and strips those words from a name. The constructor registers the terms with the parent
 * once per instance, and the two overrides answer the parent's per-country checks.
 */
package com.inet.otplanner.omsreader.impl;

import com.inet.otplanner.annotation.MapBoundaryAnnotation;
import com.inet.otplanner.omsreader.BoundaryImportReader;

import org.apache.shiro.util.StringUtils;

@MapBoundaryAnnotation(country = "vn")
public class VietnamBoundaryImport extends BoundaryImportReader {

    public VietnamBoundaryImport() {
        super("vn");
        registerWardTerm("xã", "thị xã", "phường", "thôn", "ngoại ô");
        registerDistrictTerm("huyện", "quận", "thị trấn");
        registerProvinceTerm("thành phố", "tỉnh");
    }

    @Override
    protected boolean countryWardTerm(String value) {
        // A null or empty term is not a ward term, and every non-empty term returns true.
        if (StringUtils.hasLength(value)) {
            if (value.equals("xã")) {
                return value.indexOf("thị xã") < 0;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected String countryNorminal(String name) {
        if (!StringUtils.hasLength(name)) {
            return name;
        }
        // Longer phrases are removed before the bare "xã". For example, "Thị xã Sơn Tây" trims to
        // "Sơn Tây", where the reverse order would leave "Thị". Matches are removed anywhere in
        // the name, not only at its start.
        return name.replace("Tỉnh", "").replace("tỉnh", "")
                .replace("Quận", "").replace("quận", "")
                .replace("Thị trấn", "").replace("thị trấn", "").replace("Thị Trấn", "")
                .replace("Thị xã", "").replace("thị xã", "").replace("Thị Xã", "")
                .replace("Ngoại ô", "").replace("ngoại ô", "").replace("Ngoại Ô", "")
                .replace("Huyện", "").replace("huyện", "")
                .replace("Thành Phố", "").replace("Thành phố", "").replace("thành phố", "")
                .replace("Phường", "").replace("phường", "")
                .replace("Thôn", "").replace("thôn", "")
                .replace("xã", "").replace("Xã", "").trim();
    }

}
