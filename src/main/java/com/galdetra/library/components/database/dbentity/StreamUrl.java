package com.galdetra.library.components.database.dbentity;

import com.garvidex.DbMainAnnotation;

/**
 * A stored stream address; the id is assigned by the database when GenericDao saves it.
 */
@DbMainAnnotation(tableName = "stream_url", keyFields = {"id"}, autoincrement = true)
public class StreamUrl {

    private long id;
    private String url;

    public StreamUrl(String url) {
        this.url = url;
    }

    /**
     * For GenericDao, which fills the fields from a row.
     */
    private StreamUrl() {
    }

    public String getUrl() {
        return url;
    }
}
