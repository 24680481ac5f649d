/*
 * Base for business objects over one collection in the Calista content context, adding paged
 * search and a helper that appends a join to an aggregation query. Subclasses pass the content
 * facade and collection name, build a QueryImpl, may extend its pipeline with lookup, and run it
 * through search, which sets the paging window before querying.
 */
package com.inet.calista.common.bo;

import com.inet.calista.common.CalistaConstant;
import com.inet.calista.common.model.BaseModel;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.bo.MagicContentBO;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import org.bson.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CalistaAbstractBO<T extends BaseModel> extends MagicContentBO<T> {
    protected final static Logger logger = LoggerFactory.getLogger(CalistaAbstractBO.class);
    protected static final String CONTENT_CONTEXT_NAME = CalistaConstant.DB_CONTEXT;

    protected CalistaAbstractBO(MagicContentBF contentBf, String collectionName) {
        super(contentBf, collectionName);
    }

    /**
     * Page numbers are zero-based: pageSize 20 and pageNumber 2 skip 40 records and return records
     * 41 to 60.
     */
    protected SearchDTO<T> search(QueryImpl<JSONDB> query, int pageSize, int pageNumber) {
        query.offset(pageSize * pageNumber);
        query.limit(pageSize);
        logger.debug("Search by: {}", query.getQueryObject().toJson());
        return query(query);
    }

    /**
     * Adds a $lookup stage into the array field "info" and then a $match that keeps only documents
     * with at least one joined record, so the result behaves like an inner join.
     */
    protected void lookup(String collection, String keyLeft, String keyRight,
                                   QueryImpl<JSONDB> query, QueryImpl<JSONDB> match, Document projection, boolean mergeRoot) {
        Document lookup = new Document();
        QueryImpl<JSONDB> pipeline = new QueryImpl<>();

        lookup.append("from", collection);
        lookup.append("let", Document.parse(String.format("{'%s': '$%s'}", keyLeft, keyLeft)));

        // The joined record's keyRight must equal this document's keyLeft. The extra match
        // conditions are merged into the same $match, and a "$expr" key in them would replace this
        // equality.
        Document queryMatch = Document.parse(String.format("{'$expr': {$eq : ['$%s', '$$%s']}}", keyRight, keyLeft));
        queryMatch.putAll(match.getQueryObject());
        pipeline.pipeline("$match", queryMatch);

        if (null != projection && !projection.isEmpty()) {
            pipeline.pipeline("$project", projection);
        } else {
            // With no projection given, the joined records drop only their _id and uuid fields.
            pipeline.pipeline("$project", Document.parse("{_id:0,uuid:0}"));
        }

        lookup.append("pipeline", pipeline.getPipelines());
        String name = "info";
        lookup.append("as", name);
        query.pipeline("$lookup", lookup);
        query.pipeline("$match", Document.parse(String.format("{'%s': {'$ne': []}}", name)));
        if (mergeRoot) {
            // The first joined record is merged under the root document, and because $$ROOT comes
            // last in $mergeObjects, root fields win when names clash. The "info" array is then
            // projected away.
            query.pipeline("$replaceRoot", Document.parse(String.format("{ newRoot: { $mergeObjects: [ { $arrayElemAt: [ '$%s', 0 ] }, '$$ROOT' ] } }", name)));
            query.pipeline("$project", Document.parse(String.format("{%s: 0}", name)));
        }
    }
}
