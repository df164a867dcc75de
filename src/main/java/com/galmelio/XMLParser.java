/*
 * Fetches XML over HTTP with the platform DOM parser and copies element text into ItemModel
 * objects. Each public method opens its URL, parses the whole stream into a Document, normalizes
 * it, and then walks the elements with one tag name. Errors from fetching or parsing reach the
 * caller as the thrown exception, and parseDownloadResource prints the stack trace first.
 */
package com.galmelio;

import android.annotation.SuppressLint;

import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@SuppressLint("SimpleDateFormat")
public class XMLParser {

	private static final String ns = null;

	/**
	 * Reads the catalog feed at a fixed address. The loop looks up each catalog's first title
	 * element, and the method returns the model created before the loop.
	 */
	public static ItemModel newURL() throws Exception {
		try {
			URL url = new URL(
					"http://shop.example/product-latest-xml-new.php?limit=3&username=USERNAME&passwd=PASSWORD&cid=263");
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new InputSource(url.openStream()));
			doc.getDocumentElement().normalize();

			ItemModel itemModelList = new ItemModel();
			NodeList nodeList = doc.getElementsByTagName("catalog");
			for (int i = 0; i < nodeList.getLength(); i++) {
				ItemModel itemModel = new ItemModel();
				Node node = nodeList.item(i);
				Element fstElmnt = (Element) node;
				Element nameElement = (Element) fstElmnt.getElementsByTagName(
						"title").item(0);
			}
			return itemModelList;
		} catch (Exception e) {
			throw e;
		}
	}

	public static ItemModel parseDownloadResource(String address) throws Exception {
		try {
			URL url = new URL(address);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new InputSource(url.openStream()));
			// normalize merges adjacent text nodes, so each field's full text is read from a
			// single first child node.
			doc.getDocumentElement().normalize();

			// A single model collects the URLs; later <url> entries overwrite earlier ones
			ItemModel itemModel = new ItemModel();
			NodeList nodeList = doc.getElementsByTagName("url");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				Element fstElmnt = (Element) node;

				try {
					Element nameElement = (Element) fstElmnt
							.getElementsByTagName("home_url").item(0);
					itemModel.setHomeUrl(nameElement
							.getChildNodes().item(0)
							.getNodeValue().trim());
				} catch (Exception e) {
					itemModel.setHomeUrl("");
				}
				
				try {
					Element nameElement = (Element) fstElmnt
							.getElementsByTagName("load_url").item(0);
					itemModel.setLoadUrl(nameElement
							.getChildNodes().item(0)
							.getNodeValue().trim());
				} catch (Exception e) {
					itemModel.setLoadUrl("");
				}
				
				try {
					Element nameElement = (Element) fstElmnt
							.getElementsByTagName("push_url").item(0);
					itemModel.setPushUrl(nameElement
							.getChildNodes().item(0)
							.getNodeValue().trim());
				} catch (Exception e) {
					itemModel.setPushUrl("");
				}
			}
			
			return itemModel;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}
}
