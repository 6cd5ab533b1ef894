/*
 * Turns the server's XML reply into a WebResponse. parse decodes the bytes as UTF-8, and
 * parseError then uses a DOM parse to look for an ng uploader with a single error code. Only when
 * no error is found does parseBody walk the same text again with a pull parser. It hands
 * climbingPlanNum and climbingPlan sections to helpers, which read params through readParam and
 * date strings through parseDate into a ClimbingPlanSet. XML, I/O and number errors are caught and
 * returned as a failed WebResponse.
 */
package com.epson.gps.common.web.neorun;

import android.util.Xml;

import com.epson.gps.common.util.StreamCloser;
import com.epson.gps.common.util.StringUtils;
import com.epson.gps.common.web.neorun.data.ClimbingPlan;
import com.epson.gps.common.web.neorun.data.ClimbingPlanSet;
import com.epson.gps.common.web.neorun.data.ClimbingRoute;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ResponseParser {
	/**
	 * レスポンスデータが正常の場合は null を返す
	 */
	public static final WebFailedException parseError(String xml) {
		// The stream is declared outside the try so the finally block can close it even when
		// parsing throws.
		ByteArrayInputStream stream = null;
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
			                 stream = new ByteArrayInputStream(xml.getBytes("UTF-8")));
			document.getDocumentElement().normalize();
			NodeList uploaders = document.getElementsByTagName("uploader");
			// Zero uploader elements, or more than one, leave the reply's shape unknown, so it is
			// reported as illegal rather than treated as success.
			if(uploaders.getLength() != 1) {
				return WebFailedException.illegalResponseXml(xml);
			}
			Element uploader = (Element)uploaders.item(0);
			// Only type ng, in any case, signals an error; any other or missing type counts as
			// success and yields null.
			if("ng".equalsIgnoreCase(uploader.getAttribute("type"))) {
				NodeList errors = uploader.getElementsByTagName("error");
				if(errors.getLength() != 1) {
					return WebFailedException.illegalResponseXml(xml);
				}
				Element error = (Element)errors.item(0);
				String code = error.getAttribute(ATTR_CODE);
				return WebFailedException.fromServerCode(code, xml);
			} else {
				return null;
			}
		} catch (ParserConfigurationException e) {
			// A parser configuration problem is local and becomes a system failure, while the SAX
			// and I/O errors below mean the reply itself is malformed.
			return WebFailedException.ofSystem(e);
		} catch (SAXException e) {
			return WebFailedException.illegalResponse(xml, e);
		} catch (IOException e) {
			return WebFailedException.illegalResponse(xml, e);
		} finally {
			StreamCloser.closeQuietly(stream);
		}
	}

	/**
	 * response文字列の内容を解析して、WebResponseを作成して返す<br>
	 * サーバから返されたエラーリスポンスの場合、該当する失敗種別を返す
	 * @param body 解析対象のバイト列
	 * @return 解析結果のWebResponseオブジェクト
	 */
	public static final WebResponse parse(byte[] body) {
		String xml;
		try {
			xml = new String(body, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return WebResponse.ofFailure(WebFailedException.illegal());
		}
		WebFailedException e = parseError(xml);
		if(e != null) {
			return WebResponse.ofFailure(e);
		}
		return parseBody(xml, body);
	}

	private static final WebResponse parseBody(String xml, byte[] body) {
		try {
			ClimbingPlanSet result = new ClimbingPlanSet();
			XmlPullParser xpp = Xml.newPullParser();
			xpp.setInput(new StringReader(xml));

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// Other tags are skipped here; each helper consumes its section up to the end
					// tag, so the inner params never reach this switch.
					switch (xpp.getName()) {
					case "climbingPlanNum": parsePlanNumber(xpp, result); break;
					case "climbingPlan"   : {
						ClimbingPlan plan = new ClimbingPlan();
						parsePlan(xpp, plan);
						// One plan is added per climbingPlan element, in document order, even when
						// some of its params are absent.
						result.plans.add(plan);
						break;
					}
					}
					break;
				}
				eventType = xpp.next();
			}
			WebResponse response = new WebResponse();
			response.body = body;
			response.payload = result;
			return response;
		} catch (XmlPullParserException e) {
			return WebResponse.ofFailure(WebFailedException.illegalResponseXml(xml));
		} catch (IOException e) {
			return WebResponse.ofFailure(WebFailedException.illegalResponseXml(xml));
		} catch (Exception e) {
			// This also catches NumberFormatException from Integer.valueOf and the index errors
			// from parseDate, and reports them as an illegal response.
			return WebResponse.ofFailure(WebFailedException.illegalResponseXml(xml));
		}
	}// parseBody()

	// climbingPlanNum
	private static final void parsePlanNumber(XmlPullParser xpp,
			ClimbingPlanSet result) throws IOException, XmlPullParserException {
		// Reads events up to the closing climbingPlanNum tag; the END_DOCUMENT check below ends
		// the loop on truncated input, where next() would keep returning END_DOCUMENT.
		LOOP: while (true) {
			final int t = xpp.next();
			switch (t) {
			case XmlPullParser.START_TAG:
				switch (xpp.getName()) {
				case "param":
					final String[] param = readParam(xpp);
					// Only a param whose type is Num, in any case, sets version; for example,
					// value "3" gives version 3.
					if (param != null && param[0].equalsIgnoreCase("Num")) {
						result.version = Integer.valueOf(param[1]);
					}
					break;
				}
				break;
			case XmlPullParser.END_TAG:
				switch (xpp.getName()) {
				case "climbingPlanNum":
					break LOOP;
				}
				break;
			}
			if (t == XmlPullParser.END_DOCUMENT) {
				break LOOP;
			}
		}// LOOP
	}// parsePlanNumber()

	// climbingPlan (xml)
	private static final void parsePlan(
			XmlPullParser xpp,
			ClimbingPlan result
	) throws IOException, XmlPullParserException {
		LOOP: while (true) {
			final int t = xpp.next();
			switch (t) {
			case XmlPullParser.START_TAG:
				switch (xpp.getName()) {
				case "param":
					final String[] param = readParam(xpp);
					if (param != null) {
						// Type names match case-sensitively here, unlike Num above; unknown types
						// are ignored, and a repeated type overwrites the earlier value.
						switch (param[0]) {
						case "climbingPlanId":
							result.planId = Integer.valueOf(param[1]);
							break;
						case "climbingPlanName":
							result.name = param[1];
							break;
						case "climbingPlanDepartureDay":
							result.waypointIds = parseDate(param[1]);
							break;
						case "climbingPlanArrivalDay":
							result.checkpointIds = parseDate(param[1]);
							break;
						case "requiredEdit":
							result.spareIndex = Integer.valueOf(param[1]);
							break;
						case "climbingPlanUpdateDate":
							result.routeOrder = parseDate(param[1]);
							break;
						case "serviceId":
							// A blank serviceId is stored as -1 instead of failing in
							// Integer.valueOf.
							if (StringUtils.isBlank(param[1])) {
								result.routeIndex = -1;
							} else {
								result.routeIndex = Integer.valueOf(param[1]);
							}
							break;
						}// switch(param[0])
					}// if(param !=null)
					break;
				case "route":// route
					final ClimbingRoute route = new ClimbingRoute();
					// Consumes one route element up to its end tag and collects its params; end of
					// document also stops the loop.
					LOOP2: while (true) {
						final int t2 = xpp.next();
						switch (t2) {
						case XmlPullParser.START_TAG:
							switch (xpp.getName()) {
							case "param":
								final String[] param2 = readParam(xpp);
								if (param2 != null) {
									switch (param2[0]) {
									case "routeID":
										route.id = Integer.valueOf(param2[1]);
										break;
									case "routeName":
										route.name = param2[1];
										break;
									case "routeDepartureDate":
										route.pointIds = parseDate(param2[1]);
										break;
									case "routeArrivalDate":
										route.checkpointIds = parseDate(param2[1]);
										break;
									}
								}
								break;
							}// switch(xpp.getName())
							break;
						case XmlPullParser.END_TAG:
							if (xpp.getName().equals("route")) {
								break LOOP2;
							}
							break;
						}// switch(t2)
						if (t2 == XmlPullParser.END_DOCUMENT) {
							break LOOP2;
						}
					}// LOOP2:
					// The route is added even when some of its params were missing, so those
					// fields stay unset here.
					result.routes.add(route);
					break;
				}// switch(xpp.getName())
				break;
			case XmlPullParser.END_TAG:
				switch (xpp.getName()) {
				case "climbingPlan":
					break LOOP;
				}
				break;
			}// switch(t)
			if (t == XmlPullParser.END_DOCUMENT) {
				break LOOP;
			}
		}// LOOP:
	}//parsePlan()

	/**
	 * XmlPullParser - START_TAG の状態からパラメータ情報を取得.
	 */
	private static final String[] readParam(XmlPullParser xpp) {
		// Accepts only exactly two attributes, named type and value, in either order, and returns
		// them as {type, value}; a third attribute or any other name gives null, so the caller
		// skips that param.
		final int count = xpp.getAttributeCount();
		if(count != 2) {
			return null;
		}
		String[] result = new String[count];
		for (int i = 0; i < count; i++) {
			switch (xpp.getAttributeName(i)) {
			case "type":  result[0] = xpp.getAttributeValue(i); break;
			case "value": result[1] = xpp.getAttributeValue(i); break;
			default:
				return null;
			}
		}
		return result;
	}

	private static final int[] parseDate(String dateStr) {
		// Expects yyyyMMdd digits, optionally followed by HHmmss; for example, "12345678" gives
		// {1234, 56, 78, 0, 0, 0}. Values are not range-checked, and a string shorter than 8 or of
		// length 9 to 13 throws an index error.
		final int length = dateStr.length();
		int[] result = new int[6];

		result[0] = Integer.valueOf(dateStr.substring(0, 4));
		result[1] = Integer.valueOf(dateStr.substring(4,  6));
		result[2] = Integer.valueOf(dateStr.substring(6,  8));
		if(length > 8) { // 時刻指定が含まれている場合
			result[3] = Integer.valueOf(dateStr.substring( 8, 10));
			result[4] = Integer.valueOf(dateStr.substring(10, 12));
			result[5] = Integer.valueOf(dateStr.substring(12, 14));
		} else {
			result[3] = result[4] = result[5] = 0;
		}
		return result;
	}

	private static final String ATTR_CODE = "code";
} // (ResponseParser)
// (EOF)
