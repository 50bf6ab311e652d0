package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * IDs and default values of the paragraph properties, and the default tab stop spacing.
 */

public class ParagraphDefaults extends PropertyMap {

	/** default tab stop spacing used by ParagraphProperties.measureLeft */
	public static int defaultTabStopLeft = 0;
	/** default tab stop spacing used by ParagraphProperties.measureRight */
	public static int defaultTabStopRight = 0;
	/** minimum gap to the next tab stop */
	public static int minTabGap = 0;

static  {

	// Both default tab spacings are 720 and the minimum gap is 360, half of one spacing.
	// measureWithTabs converts all three with toPixels.
	defaultTabStopRight = 720;
	defaultTabStopLeft = 720;
	minTabGap = 360;
	       
}
  static {
    // register this property set with the registry, by class name
    try {
      // If the class is not found, the stack trace is printed and ParagraphDefaults still loads. DEFAULT is
      // created only after this block has run.
      IntConstantRegistry.registerClass(Class.forName("com.lanrobex.sdk.word.demo.office.word.props.ParagraphDefaults"));
    } catch (ClassNotFoundException e1) {
      e1.printStackTrace();
    }
  }

  private static final long serialVersionUID = 1L;

  /**
   * Default properties that are common to all paragraphs
   */
  public static final ParagraphDefaults DEFAULT = new ParagraphDefaults();

  private static final int PARA_ALIGN_DEFAULT = 200;


  
  /**
   * ParagraphProperties reads these IDs as follows: 200 alignment, 201 right indent, 202 left
   * indent, 205 spacing before, 206 spacing after, 207 in table, 208 keep lines.
   */
  public static final int PARA_PROP_200 = 200;
  public static final int PARA_PROP_201 = 201;
  public static final int PARA_PROP_202 = 202;
  public static final int PARA_PROP_203 = 203;
  public static final int PARA_PROP_204 = 204;
  public static final int PARA_PROP_205 = 205;
  public static final int PARA_PROP_206 = 206;
  public static final int PARA_PROP_207 = 207;
  public static final int PARA_PROP_208 = 208;
  public static final int PARA_PROP_209 = 209; // list id
  public static final int PARA_PROP_210 = 210; // list level
  public static final int PARA_PROP_211 = 211;
  public static final int PARA_PROP_212 = 212;
  public static final int PARA_PROP_213 = 213;
  public static final int PARA_PROP_214 = 214;
  public static final int PARA_PROP_215 = 215;
  public static final int PARA_PROP_216 = 216;
  public static final int PARA_PROP_217 = 217;
  public static final int PARA_PROP_218 = 218;
  public static final int PARA_PROP_219 = 219;
  public static final int PARA_PROP_220 = 220; // right-to-left flag
  public static final int PARA_PROP_221 = 221; // tab stops

  static {

    // This block must stay below the DEFAULT declaration. IDs 209, 210 and 221 get no default, so
    // a full lookup of them can return null.
    DEFAULT.setProperty(PARA_PROP_200, IntProperty.DEFAULT);
    DEFAULT.setProperty(PARA_PROP_201, IntProperty.DEFAULT);
    DEFAULT.setProperty(PARA_PROP_202, IntProperty.DEFAULT);
    DEFAULT.setProperty(PARA_PROP_208, IntProperty.valueOf(0));
    DEFAULT.setProperty(PARA_PROP_203, IntProperty.DEFAULT);
    DEFAULT.setProperty(PARA_PROP_204, IntProperty.DEFAULT);
    DEFAULT.setProperty(PARA_PROP_205, IntProperty.valueOf(0));
    DEFAULT.setProperty(PARA_PROP_206, IntProperty.valueOf(240));
    DEFAULT.setProperty(PARA_PROP_207, BooleanProperty.FALSE);

    DEFAULT.setProperty(PARA_PROP_211, ColorProperty.AUTO);
    DEFAULT.setProperty(PARA_PROP_212, ColorProperty.AUTO);
    DEFAULT.setProperty(PARA_PROP_213, IntProperty.valueOf(0));
    DEFAULT.setProperty(PARA_PROP_214, BorderProperty.DEFAULT);
    DEFAULT.setProperty(PARA_PROP_215, BorderProperty.DEFAULT);
    DEFAULT.setProperty(PARA_PROP_216, BorderProperty.DEFAULT);
    DEFAULT.setProperty(PARA_PROP_217, BorderProperty.DEFAULT);
    DEFAULT.setProperty(PARA_PROP_218, BorderProperty.DEFAULT);
    DEFAULT.setProperty(PARA_PROP_219, BorderProperty.DEFAULT);
    DEFAULT.setProperty(PARA_PROP_220, BooleanProperty.FALSE);

  }
}
