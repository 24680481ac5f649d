/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.nosql.web.bo;

import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.model.FileInfoModel;
import com.inet.xportal.web.exception.WebOSBOException;
import com.mongodb.client.gridfs.GridFSBucket;
import com.mongodb.client.gridfs.GridFSBuckets;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bson.types.ObjectId;

/**
 * A store of files: the content in GridFS (bucket named as the collection), a record T per file in the collection.
 */
public abstract class AbstractBaseFileBO<T extends FileInfoModel> extends MagicContentBO<T> {
	private final MagicContentBF contentBF;
	private final String bucketName;

	protected AbstractBaseFileBO(MagicContentBF contentBF, String collectionName) {
		super(contentBF, collectionName);
		this.contentBF = contentBF;
		this.bucketName = collectionName;
	}

	private GridFSBucket bucket() {
		return GridFSBuckets.create(contentBF.getDatabase(), bucketName);
	}

	/**
	 * @return a new record of the file (name, size), not stored yet
	 */
	public T getFileModel(File file) {
		try {
			T model = getClassConvetor().getDeclaredConstructor().newInstance();
			model.setName(file.getName());
			model.setSize(file.length());
			return model;
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
	}

	private String upload(File file) {
		try (InputStream in = Files.newInputStream(file.toPath())) {
			return bucket().uploadFromStream(file.getName(), in).toHexString();
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * Stores the file's content and its record (the record gets the GridFS id).
	 *
	 * @return the record's id
	 */
	public String add(File file, T model) throws WebOSBOException {
		model.setGridfsUUID(upload(file));
		model.setUuid(add(model));
		return model.getUuid();
	}

	/**
	 * Replaces the content of the stored file.
	 *
	 * @return its record, or null when there is none
	 */
	public Object update(String uuid, File file) throws WebOSBOException {
		T model = load(uuid);
		if (model != null) {
			if (model.getGridfsUUID() != null && ObjectId.isValid(model.getGridfsUUID())) {
				bucket().delete(new ObjectId(model.getGridfsUUID()));
			}
			model.setName(file.getName());
			model.setSize(file.length());
			model.setGridfsUUID(upload(file));
			update(uuid, model);
		}
		return model;
	}

	/**
	 * Removes the file's record and content.
	 */
	@Override
	public void remove(String uuid) throws WebOSBOException {
		T model = load(uuid);
		if (model != null && model.getGridfsUUID() != null && ObjectId.isValid(model.getGridfsUUID())) {
			bucket().delete(new ObjectId(model.getGridfsUUID()));
		}
		super.remove(uuid);
	}
}
