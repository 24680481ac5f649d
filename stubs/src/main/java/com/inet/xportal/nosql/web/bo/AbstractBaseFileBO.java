/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.nosql.web.bo;

import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.model.FileInfoModel;
import com.inet.xportal.web.exception.WebOSBOException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.bson.types.ObjectId;

/**
 * Files: the record (T) in the collection, the content in the GridFS bucket of the same name.
 */
public abstract class AbstractBaseFileBO<T extends FileInfoModel> extends MagicContentBO<T> {
	protected AbstractBaseFileBO(MagicContentBF contentBF, String collectionName) {
		super(contentBF, collectionName);
	}

	private String store(File file) {
		try (InputStream in = new FileInputStream(file)) {
			return bucket().uploadFromStream(file.getName(), in).toHexString();
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * @return a new record of the file (its name)
	 */
	public T getFileModel(File file) throws WebOSBOException {
		try {
			T model = getClassConvetor().getDeclaredConstructor().newInstance();
			model.setName(file.getName());
			return model;
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Stores the file's content and the record (its uuid and gridfsUUID are set).
	 *
	 * @return the record's id
	 */
	public String add(File file, T model) throws WebOSBOException {
		model.setGridfsUUID(store(file));
		model.setUuid(add(model));
		return model.getUuid();
	}

	/**
	 * Replaces the content of the record with the file.
	 *
	 * @return the record
	 */
	public Object update(String uuid, File file) throws WebOSBOException {
		T model = load(uuid);
		if (model == null) {
			model = getFileModel(file);
			add(file, model);
			return model;
		}
		deleteContent(model);
		model.setName(file.getName());
		model.setGridfsUUID(store(file));
		update(uuid, model);
		return model;
	}

	private void deleteContent(T model) {
		if (model.getGridfsUUID() != null && ObjectId.isValid(model.getGridfsUUID())) {
			bucket().delete(new ObjectId(model.getGridfsUUID()));
		}
	}

	/**
	 * Removes the record and its content.
	 */
	@Override
	public void remove(String uuid) throws WebOSBOException {
		T model = load(uuid);
		if (model != null) {
			deleteContent(model);
			super.remove(uuid);
		}
	}
}
