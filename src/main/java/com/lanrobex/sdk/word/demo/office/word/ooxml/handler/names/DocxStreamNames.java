package com.lanrobex.sdk.word.demo.office.word.ooxml.handler.names;

import com.lanrobex.sdk.word.demo.office.ooxml.PackageRelationships;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The relationships of one package part (word/_rels/document.xml.rels for word/document.xml),
 * with their targets resolved to zip entry names. Parts that are read by position register their
 * path through indexOfId and find it again with getTargetPath.
 */
public class DocxStreamNames extends PackageRelationships {
	protected String baseDir;
	protected ArrayList<String> paths = new ArrayList<String>();

	/**
	 * A part without a relationships entry has no relationships.
	 */
	public DocxStreamNames(ZipFile zipFile, String partPath) throws Exception {
		super();
		int slash = partPath.lastIndexOf('/');
		baseDir = partPath.substring(0, slash + 1);
		ZipEntry entry = zipFile.getEntry(baseDir + "_rels/" + partPath.substring(slash + 1) + ".rels");
		if (entry != null) {
			InputStream in = zipFile.getInputStream(entry);
			try {
				parseRelationships(in);
			} finally {
				in.close();
			}
		}
	}

	/**
	 * "styles.xml" gives "word/styles.xml", "/word/media/a.png" gives "word/media/a.png" and
	 * "../customXml/item1.xml" gives "customXml/item1.xml".
	 */
	public String resolve(String target) {
		if (target.startsWith("/")) {
			return target.substring(1);
		}
		String path = baseDir + target;
		int up;
		while ((up = path.indexOf("/../")) > 0) {
			int start = path.lastIndexOf('/', up - 1);
			path = path.substring(0, start + 1) + path.substring(up + 4);
		}
		if (path.startsWith("../")) {
			path = path.substring(3);
		}
		return path;
	}

	/**
	 * The zip entry name of the relationship's target, or null for an unknown id.
	 */
	public String getPathById(String id) {
		String target = getTargetById(id);
		return target == null ? null : resolve(target);
	}

	/**
	 * The zip entry name of a target of the given relationship type, or null.
	 */
	public String getPathByType(String type) {
		String target = findTargetByType(type);
		return target == null ? null : resolve(target);
	}

	/**
	 * Registers the target of id and returns its position, or -1 for an unknown id.
	 */
	public int indexOfId(String id) {
		String path = getPathById(id);
		if (path == null) {
			return -1;
		}
		paths.add(path);
		return paths.size() - 1;
	}

	public String getTargetPath(int index) {
		if (index < 0 || index >= paths.size()) {
			return null;
		}
		return paths.get(index);
	}
}
