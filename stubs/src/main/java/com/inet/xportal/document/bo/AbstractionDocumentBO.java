/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.document.bo;

import com.inet.xportal.document.data.RightObject;
import com.inet.xportal.document.model.ObjectDocument;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.bo.MagicContentBO;
import com.inet.xportal.web.exception.WebOSBOException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.bson.types.ObjectId;

/**
 * Documents: the record (an ObjectDocument) in the collection, the content in the GridFS bucket of the same name.
 */
public abstract class AbstractionDocumentBO extends MagicContentBO<ObjectDocument> {
	protected AbstractionDocumentBO(MagicContentBF contentBF, String collectionName) {
		super(contentBF, collectionName);
	}

	@Override
	protected final Class<ObjectDocument> getClassConvetor() {
		return ObjectDocument.class;
	}

	@Override
	protected Map<String, Class<?>> childrenConvertMap() {
		Map<String, Class<?>> children = new HashMap<>();
		children.put("permissions", RightObject.class);
		return children;
	}

	/**
	 * Stores the file's content and the document's record.
	 *
	 * @return the record's id (also set on the document, with the content's id)
	 */
	public String add(File file, ObjectDocument document) throws WebOSBOException {
		try (InputStream in = new FileInputStream(file)) {
			return add(in, (int) file.length(), document);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * Stores the stream's content (size 0: unknown) and the document's record.
	 *
	 * @return the record's id (also set on the document, with the content's id)
	 */
	public String add(InputStream stream, int size, ObjectDocument document) throws WebOSBOException {
		ObjectId content = bucket().uploadFromStream(document.getFile() == null ? "file" : document.getFile(), stream);
		document.setGridfsUUID(content.toHexString());
		if (size > 0) {
			document.setSize(size);
		}
		document.setUuid(add(document));
		return document.getUuid();
	}

	/**
	 * Removes the document's record and its content.
	 */
	@Override
	public void remove(String uuid) throws WebOSBOException {
		ObjectDocument document = load(uuid);
		if (document != null) {
			deleteFile(document);
			super.remove(uuid);
		}
	}

	/**
	 * Removes the document's content.
	 */
	public void deleteFile(ObjectDocument document) throws WebOSBOException {
		if (document.getGridfsUUID() != null && ObjectId.isValid(document.getGridfsUUID())) {
			bucket().delete(new ObjectId(document.getGridfsUUID()));
		}
	}

	private String contentId(ObjectDocument document) {
		if (document.getGridfsUUID() != null && ObjectId.isValid(document.getGridfsUUID())) {
			return document.getGridfsUUID();
		}
		ObjectDocument stored = document.getUuid() != null && ObjectId.isValid(document.getUuid()) ? load(document.getUuid()) : null;
		return stored == null ? null : stored.getGridfsUUID();
	}

	/**
	 * Writes the document's content to the file.
	 */
	public void getLast(ObjectDocument document, File file) throws WebOSBOException {
		try (OutputStream out = new FileOutputStream(file)) {
			getLast(document, out);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * Writes the document's content to the stream (nothing when it has none).
	 */
	public void getLast(ObjectDocument document, OutputStream stream) throws WebOSBOException {
		String content = contentId(document);
		if (content != null) {
			bucket().downloadToStream(new ObjectId(content), stream);
		}
	}
}
