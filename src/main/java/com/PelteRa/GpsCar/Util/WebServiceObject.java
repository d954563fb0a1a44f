/*
 * Makes SOAP 1.1 calls to the platform. Builder collects a method's parameters as escaped XML
 * elements, get wraps them in an envelope, and call posts that envelope and returns the text of
 * one result element. A built WebServiceObject holds only final fields and opens a new connection
 * on each call. ServiceUrl is a mutable static, so changing it redirects every later call.
 */
package com.PelteRa.GpsCar.Util;

import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 平台WebService调用（SOAP 1.1）
 * new WebServiceObject.Builder("Login").setStr("Name", name).setInt("LoginType", 0).get().call("LoginResult")
 */
public class WebServiceObject
{
	/** The platform's web service. On loopback, where the stand-in (stubs/platform) listens. */
	public static String ServiceUrl = "http://127.0.0.1:18080/Service.asmx";

	private static final String NameSpace = "http://tempuri.org/";

	private final String methodName;
	private final String envelope;

	private WebServiceObject(String methodName, String envelope)
	{
		this.methodName = methodName;
		this.envelope = envelope;
	}

	/**
	 * Posts the request and returns the text of the element resultName of the answer.
	 * Throws when the connection fails, the answer is not 200 or the element is missing.
	 */
	public String call(String resultName) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(ServiceUrl).openConnection();
		try
		{
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// The SOAP 1.1 action header is the namespace followed by the method name, wrapped in
			// double quotes.
			connection.setRequestProperty("SOAPAction", "\"" + NameSpace + methodName + "\"");
			OutputStream out = connection.getOutputStream();
			out.write(envelope.getBytes("UTF-8"));
			out.close();
			// A SOAP fault comes back with a non-200 status, so it surfaces here as an IOException
			// rather than as a parsed fault.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				throw new IOException(methodName + ": HTTP " + connection.getResponseCode());
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed for getElementsByTagNameNS to match the result element
			// by the service namespace.
			factory.setNamespaceAware(true);
			NodeList result = factory.newDocumentBuilder().parse(connection.getInputStream())
					.getElementsByTagNameNS(NameSpace, resultName);
			if (result.getLength() == 0)
			{
				throw new IOException(methodName + ": no " + resultName);
			}
			// Only the first match is used; getTextContent joins all text beneath it, so a JSON
			// result string comes back whole.
			return result.item(0).getTextContent();
		}
		finally
		{
			// Runs on success and on every thrown error alike.
			connection.disconnect();
		}
	}

	/**
	 * Builds the request of one service method, its parameters in order.
	 */
	public static class Builder
	{
		private final String methodName;
		private final StringBuilder parameters = new StringBuilder();

		public Builder(String methodName)
		{
			this.methodName = methodName;
		}

		public Builder setStr(String name, String value)
		{
			parameters.append('<').append(name).append('>');
			// A null value gives an empty element, for example <Name></Name>.
			if (value != null)
			{
				// The ampersand is replaced first so the entities added after it are not escaped
				// twice; quotes stay as they are, which element content allows.
				parameters.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
			}
			parameters.append("</").append(name).append('>');
			return this;
		}

		public Builder setInt(String name, Integer value)
		{
			// Integers take the same path, and null becomes an empty element here too.
			return setStr(name, value == null ? null : String.valueOf(value));
		}

		public WebServiceObject get()
		{
			// Parameters sit inside the method element in the service namespace, in the order the
			// set calls were made.
			return new WebServiceObject(methodName,
					"<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<soap:Body><" + methodName + " xmlns=\"" + NameSpace + "\">" + parameters
					+ "</" + methodName + "></soap:Body></soap:Envelope>");
		}
	}
}
