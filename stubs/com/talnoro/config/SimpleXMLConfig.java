// Stand-in for the host program: a Config read from and written to XML with the JDK's parser.
package com.talnoro.config;

import com.talnoro.utils.throwable.GHException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SimpleXMLConfig implements Config {

	private String m_name;
	private final Map<String, String> m_attributes = new LinkedHashMap<String, String>();
	private final List<Config> m_children = new ArrayList<Config>();
	private String m_text = "";

	public SimpleXMLConfig() {
		this("config");
	}

	public SimpleXMLConfig(String name) {
		m_name = name;
	}

	public void load(InputStream in) throws GHException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			clear();
			X_read(doc.getDocumentElement(), this);
		} catch (Exception e) {
			throw new GHException(e.getMessage());
		}
	}

	public void loadFromFile(String path) throws GHException {
		try (InputStream in = new FileInputStream(path)) {
			load(in);
		} catch (IOException e) {
			throw new GHException(e.getMessage());
		}
	}

	public void saveToFile(String path) throws GHException {
		try {
			new File(path).getParentFile().mkdirs();
			X_transformer().transform(new DOMSource(X_toDocument()), new StreamResult(new File(path)));
		} catch (Exception e) {
			throw new GHException(e.getMessage());
		}
	}

	@Override
	public String toString() {
		try {
			StringWriter out = new StringWriter();
			X_transformer().transform(new DOMSource(X_toDocument()), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			return m_name;
		}
	}

	private static Transformer X_transformer() throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		return t;
	}

	private Document X_toDocument() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		doc.appendChild(X_write(doc, this));
		return doc;
	}

	private static Element X_write(Document doc, Config c) {
		Element e = doc.createElement(c.getName());
		SimpleXMLConfig sc = (SimpleXMLConfig) c;
		for (Map.Entry<String, String> a : sc.m_attributes.entrySet()) {
			e.setAttribute(a.getKey(), a.getValue());
		}
		if (!sc.m_text.isEmpty()) {
			e.appendChild(doc.createTextNode(sc.m_text));
		}
		for (Config child : sc.m_children) {
			e.appendChild(X_write(doc, child));
		}
		return e;
	}

	private static void X_read(Element e, SimpleXMLConfig c) {
		c.m_name = e.getTagName();
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			c.m_attributes.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		}
		StringBuilder text = new StringBuilder();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				SimpleXMLConfig child = new SimpleXMLConfig();
				X_read((Element) n, child);
				c.m_children.add(child);
			} else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(n.getNodeValue());
			}
		}
		c.m_text = text.toString().trim();
	}

	@Override
	public String getName() {
		return m_name;
	}

	@Override
	public void setName(String name) {
		m_name = name;
	}

	@Override
	public String getString(String name) {
		return m_attributes.get(name);
	}

	@Override
	public String getString(String name, String def) {
		String value = m_attributes.get(name);
		return value == null ? def : value;
	}

	@Override
	public boolean getBoolean(String name, boolean def) {
		String value = m_attributes.get(name);
		return value == null ? def : Boolean.parseBoolean(value.trim());
	}

	@Override
	public int getInt(String name, int def) {
		String value = m_attributes.get(name);
		if (value == null) {
			return def;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	@Override
	public int getInteger(String name, int def) {
		return getInt(name, def);
	}

	@Override
	public void set(String name, String value) {
		if (value == null) {
			m_attributes.remove(name);
		} else {
			m_attributes.put(name, value);
		}
	}

	@Override
	public void set(String name, int value) {
		set(name, String.valueOf(value));
	}

	@Override
	public void set(String name, boolean value) {
		set(name, String.valueOf(value));
	}

	@Override
	public Config getChild(String name) {
		for (Config child : m_children) {
			if (child.getName().equals(name)) {
				return child;
			}
		}
		return null;
	}

	@Override
	public List<Config> getChildrenCalled(String name) {
		List<Config> result = new ArrayList<Config>();
		for (Config child : m_children) {
			if (child.getName().equals(name)) {
				result.add(child);
			}
		}
		return result;
	}

	@Override
	public Collection<Config> getChildren() {
		return m_children;
	}

	@Override
	public void addChild(Config child) {
		m_children.add(child);
	}

	@Override
	public void removeChild(Config child) {
		for (int i = 0; i < m_children.size(); i++) {
			if (m_children.get(i) == child) {
				m_children.remove(i);
				return;
			}
		}
	}

	@Override
	public void clear() {
		m_attributes.clear();
		m_children.clear();
		m_text = "";
	}

	@Override
	public void copyTo(Config target) {
		target.setName(m_name);
		for (Map.Entry<String, String> a : m_attributes.entrySet()) {
			target.set(a.getKey(), a.getValue());
		}
		target.setTextValue(m_text);
		for (Config child : m_children) {
			Config copy = target.createNew();
			child.copyTo(copy);
			target.addChild(copy);
		}
	}

	@Override
	public Config createNew() {
		return new SimpleXMLConfig();
	}

	@Override
	public String getTextValue() {
		return m_text;
	}

	@Override
	public void setTextValue(String text) {
		m_text = text == null ? "" : text;
	}

	@Override
	public boolean getParameters_containsKey(String name) {
		return m_attributes.containsKey(name);
	}

	@Override
	public Object getParameters_remove(String name) {
		return m_attributes.remove(name);
	}
}
