package com.lanrobex.sdk.word.demo.office.ooxml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrobex.sdk.word.demo.office.drawing.shape.SpPrParser;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.PresetGeometry;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.ShapeBuilder;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.shape.text.ParagraphProperties;
import com.lanrobex.sdk.word.demo.office.theme.ThemePart;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.xml.sax.Attributes;
import org.robolectric.RobolectricTestRunner;

/** A theme part and shape properties read through OOXMLParser, as the importer reads them. */
@RunWith(RobolectricTestRunner.class)
public class OoxmlPartTest {
	static final String A = "xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"";
	static final String THEME = "<?xml version=\"1.0\"?><a:theme " + A + " name=\"T\"><a:themeElements>"
			+ "<a:clrScheme name=\"c\"><a:dk1><a:sysClr val=\"windowText\" lastClr=\"000000\"/></a:dk1>"
			+ "<a:lt1><a:srgbClr val=\"FFFFFF\"/></a:lt1><a:dk2><a:srgbClr val=\"1F497D\"/></a:dk2>"
			+ "<a:lt2><a:srgbClr val=\"EEECE1\"/></a:lt2><a:accent1><a:srgbClr val=\"4F81BD\"/></a:accent1>"
			+ "<a:unknown><a:accent1><a:srgbClr val=\"FF0000\"/></a:accent1></a:unknown>"
			+ "<a:accent2><a:srgbClr val=\"C0504D\"><a:shade val=\"50000\"/></a:srgbClr></a:accent2></a:clrScheme>"
			+ "<a:fontScheme name=\"f\"><a:majorFont><a:latin typeface=\"Cambria\"/><a:ea typeface=\"\"/></a:majorFont>"
			+ "<a:minorFont><a:latin typeface=\"Calibri\"/></a:minorFont></a:fontScheme>"
			+ "<a:fmtScheme name=\"s\"><a:fillStyleLst><a:solidFill><a:schemeClr val=\"accent1\"/></a:solidFill>"
			+ "<a:noFill/></a:fillStyleLst><a:lnStyleLst><a:ln w=\"9525\"><a:solidFill><a:srgbClr val=\"00FF00\"/>"
			+ "</a:solidFill><a:prstDash val=\"dash\"/></a:ln></a:lnStyleLst></a:fmtScheme></a:themeElements>"
			+ "<a:objectDefaults><a:spDef><a:spPr/><a:lstStyle><a:lvl2pPr marL=\"457200\"><a:defRPr baseline=\"30000\"/>"
			+ "</a:lvl2pPr></a:lstStyle><a:style><a:fontRef idx=\"minor\"><a:schemeClr val=\"dk2\"/>"
			+ "</a:fontRef></a:style></a:spDef></a:objectDefaults></a:theme>";
	static final String RELS = "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
			+ "<Relationship Id=\"rId1\" Type=\"t\" Target=\"../media/image1.png\"/></Relationships>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	ThemeStore loadTheme(ProgressListener listener) throws Exception {
		File file = folder.newFile("t.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			for (String[] e : new String[][] { { "theme/theme1.xml", THEME }, { "theme/_rels/theme1.xml.rels", RELS } }) {
				out.putNextEntry(new ZipEntry(e[0]));
				out.write(e[1].getBytes(StandardCharsets.UTF_8));
			}
		}
		ThemeStore store = new ThemeStore();
		new ThemePart(new ZipFile(file), "theme/theme1.xml", store).load(listener);
		return store;
	}

	@Test
	public void themeGivesSchemeColoursFontsStylesAndShapeDefaults() throws Exception {
		final long[] progress = new long[3];
		ThemeStore theme = loadTheme(new ProgressListener() {
			public void onProgress(long bytesRead, long totalSize) {
				progress[0] = bytesRead;
				progress[1] = totalSize;
			}

			public void onElementStart() {
				progress[2]++;
			}
		});
		// the unknown element's accent1 is skipped with it
		assertEquals(0x4F81BD, theme.findColor("accent1").getRgb());
		// shade 50000: each channel times 128/256
		assertEquals(0x602826, theme.findColor("accent2").getRgb());
		assertEquals(0x000000, theme.findColor("dk1").getRgb());
		assertEquals("Cambria", theme.getMajorFont());
		assertEquals("Calibri", theme.getFontByName("minorLatin"));
		assertEquals(0x4F81BD, theme.getBgFillStyle(0).startColor.getRgb());
		assertEquals(-1, theme.getBgFillStyle(1).type);
		assertEquals(9525, theme.getLineStyle(0).width);
		assertEquals(0x00FF00, theme.getLineStyle(0).color.getRgb());
		assertEquals(6, theme.getLineStyle(0).dashType);
		assertEquals(0x1F497D, theme.getDefaultColor().getRgb());
		assertEquals(THEME.length(), progress[0]);
		assertEquals(progress[0], progress[1]);
		assertTrue(progress[2] > 30);
	}

	@Test
	public void themeListLevelKeepsMarginAndBaselineWithoutAlignmentOrStrike() throws Exception {
		ParagraphProperties level2 = loadTheme(null).getFormatStyles()[1];
		// 457200 EMU = 36 pt = 288 eighths
		assertEquals(288, level2.marginLeft);
		assertEquals(300, level2.charProperties.baseline);
	}

	static ShapeBuilder readSpPr(ThemeStore theme, String children) throws Exception {
		final ShapeBuilder builder = new ShapeBuilder();
		builder.attach(theme, null);
		OOXMLParser parser = new OOXMLParser() {
			public ChildHandler createRootHandler() {
				return new SpPrParser(builder);
			}

			public OOXMLNameSpace getDefaultNamespace() {
				return findNamespaceById(-1000);
			}
		};
		parser.setInterestingNamespaces(new InterestingNamespace[] {
				new InterestingNamespace("http://schemas.openxmlformats.org/drawingml/2006/main", -1000),
				new InterestingNamespace(null, 0) });
		String xml = "<a:spPr " + A + ">" + children + "</a:spPr>";
		parser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null);
		return builder;
	}

	@Test
	public void shapeGivesTransformPresetGeometrySolidFillAndLine() throws Exception {
		ShapeBuilder shape = readSpPr(loadTheme(null), "<a:xfrm rot=\"0\" flipH=\"1\"><a:off x=\"914400\" y=\"457200\"/>"
				+ "<a:ext cx=\"1828800\" cy=\"914400\"/></a:xfrm><a:prstGeom prst=\"ellipse\"><a:avLst>"
				+ "<a:gd name=\"adj\" fmla=\"val 500\"/></a:avLst></a:prstGeom><a:solidFill><a:schemeClr val=\"accent1\">"
				+ "<a:tint val=\"40000\"/></a:schemeClr></a:solidFill><a:ln w=\"12700\"><a:noFill/></a:ln>"
				+ "<a:effectLst><a:ln w=\"1\"/></a:effectLst>");
		// EMUs to eighths of a point: 914400 EMU = 72 pt = 576 eighths
		assertEquals(576, shape.offsetX);
		assertEquals(288, shape.offsetY);
		assertEquals(1152, shape.width);
		assertEquals(576, shape.height);
		assertTrue(shape.flipH);
		assertEquals(PresetGeometry.ELLIPSE, shape.presetGeometry);
		assertEquals(Arrays.asList("val 500"), shape.guideValues);
		// tint 40% of 4F81BD
		assertEquals(0xB8CCE4, shape.fill.startColor.getRgb());
		assertEquals(12700, shape.line.width);
		// the unknown effectLst is skipped with the ln inside it
		assertEquals(0, shape.line.fillState);
	}

	@Test
	public void shapeGivesCustomGeometryPathGradientFillAndLine() throws Exception {
		ShapeBuilder shape = readSpPr(loadTheme(null), "<a:custGeom><a:gdLst><a:gd name=\"g\" fmla=\"*/ w 1 2\"/></a:gdLst>"
				+ "<a:pathLst><a:path w=\"100\" h=\"50\"><a:moveTo><a:pt x=\"0\" y=\"0\"/></a:moveTo>"
				+ "<a:lnTo><a:pt x=\"g\" y=\"50\"/></a:lnTo><a:close/></a:path></a:pathLst></a:custGeom>"
				+ "<a:gradFill><a:gsLst><a:gs pos=\"0\"><a:schemeClr val=\"accent1\"/></a:gs>"
				+ "<a:gs pos=\"100000\"><a:srgbClr val=\"FFFFFF\"/></a:gs></a:gsLst><a:path path=\"circle\">"
				+ "<a:fillToRect l=\"50000\" t=\"40000\" r=\"50000\" b=\"60000\"/></a:path></a:gradFill>"
				+ "<a:ln w=\"3175\"><a:solidFill><a:srgbClr val=\"123456\"/></a:solidFill></a:ln>");
		assertEquals(Arrays.asList("*/ w 1 2"), shape.guideValues);
		assertEquals(Arrays.asList(1, 2, 0), shape.path.paths.get(0).segmentTypes);
		assertEquals("g", shape.path.paths.get(0).segmentValues.get(1)[0]);
		assertEquals(4, shape.fill.type);
		assertEquals(Arrays.asList(0, 100000), shape.fill.positions);
		assertEquals(0x4F81BD, shape.fill.colors.get(0).getRgb());
		assertEquals(40000, shape.fill.offsetTop);
		assertEquals(60000, shape.fill.offsetBottom);
		// the line after a path-shaped gradient still reaches its parser
		assertEquals(0x123456, shape.line.color.getRgb());
	}

	/** Runs directly, inside an ins wrapper and inside sdt/sdtContent states; sdtPr is skipped. */
	static class Body extends ContainerHandler {
		final List<String> texts = new ArrayList<String>();
		int ended;
		final NamedHandler run = new NamedHandler(0, "r") {
			protected void handleContent(String content, OOXMLParser parser) {
				texts.add(content);
			}
		};
		final StartElementHandler general = new StartElementHandler() {
			public void start(OOXMLParser parser, String name, Attributes atts) throws org.xml.sax.SAXException {
				String local = getLocalName(name, parser);
				if (local.equals("r")) {
					startChildHandler(run, parser, name, atts);
				} else if (local.equals("ins")) {
					pushEndHandler(new NamedChildHandler(Body.this, "ins"));
				} else if (local.equals("sdt")) {
					pushState(sdt);
					pushState(new NamedContentHandler(Body.this, "sdt"));
				} else {
					parser.installSkipHandler();
				}
			}
		};
		final StartElementHandler sdt = new StartElementHandler() {
			public void start(OOXMLParser parser, String name, Attributes atts) throws org.xml.sax.SAXException {
				if (getLocalName(name, parser).equals("sdtContent")) {
					pushState(general);
					pushState(new NamedContentHandler(Body.this, "sdtContent"));
				} else {
					parser.installSkipHandler();
				}
			}
		};

		Body() {
			super("body");
			startHandler = general;
		}

		@Override
		public void onChildEnd(ChildHandler child) {
			ended++;
		}
	}

	@Test
	public void containerDispatchesChildrenByStateAndWrappers() throws Exception {
		final Body body = new Body();
		OOXMLParser parser = new OOXMLParser() {
			public ChildHandler createRootHandler() {
				return body;
			}

			public OOXMLNameSpace getDefaultNamespace() {
				return null;
			}
		};
		String xml = "<body><r>a</r><ins><r>b</r><x><r>y</r></x></ins><sdt><sdtPr><r>x</r></sdtPr><sdtContent>"
				+ "<ins><r>c</r></ins></sdtContent></sdt><r>d</r></body>";
		parser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null);
		assertEquals(Arrays.asList("a", "b", "c", "d"), body.texts);
		assertEquals(4, body.ended);
		assertTrue(body.endHandlers.isEmpty());
		assertEquals(body.general, body.startHandler);
	}
}
