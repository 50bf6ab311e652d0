package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * Properties of a list definition, stored as instance of
 * {@link PropertyMap}.
 * 
 */
public class ListProperties extends PropertyMap {
	/**
	 * Base of the list property keys.
	 */
	private static final int BASE_ID = 800;
	
	/**
	 * Key of the index of the base list.
	 */
	public static final int LIST_BASE_ID = BASE_ID;

	/**
	 * Key of an {@link IntProperty} flag set by the list presets.
	 */
	public static final int SIMPLE_LIST = BASE_ID + 1;
	
	public static final int TEMPLATE_ID = BASE_ID + 2;
	
	/**
	 * Key of the id of the linked list style.
	 */
	public static final int LINKED_STYLE_ID = BASE_ID + 3;
	
	/**
	 * Key of the first level definition.
	 * @see #LEVEL_PROPERTY_IDS
	 */
	public static final int LEVEL_0 = BASE_ID + 4;
	/**
	 * Level keys run consecutively from 804 to 812; LEVEL_PROPERTY_IDS[l] gives level l's key, so
	 * LEVEL_PROPERTY_IDS[2] is 806.
	 */
	public static final int LEVEL_1 = LEVEL_0 + 1;
	public static final int LEVEL_2 = LEVEL_1 + 1;
	public static final int LEVEL_3 = LEVEL_2 + 1;
	public static final int LEVEL_4 = LEVEL_3 + 1;
	public static final int LEVEL_5 = LEVEL_4 + 1;
	public static final int LEVEL_6 = LEVEL_5 + 1;
	public static final int LEVEL_7 = LEVEL_6 + 1;
	public static final int LEVEL_8 = LEVEL_7 + 1;

	/**
	 * Keys of the level definitions, by level.
	 * @see #LEVEL_0
	 */
	public static final int LEVEL_PROPERTY_IDS[] = {
		LEVEL_0, LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5, LEVEL_6,
		LEVEL_7, LEVEL_8
	};
	
	private static final long serialVersionUID = 1L;

	/**
	 * Built while ListProperties is still initializing. ListTemplates reads only ListProperties's constant-expression int
	 * keys, which Java makes usable before static initialization finishes.
	 */
	public static final ListProperties defaultList = 
		ListTemplates.presetList(ListTemplates.MULTI_LEVEL_DECIMAL); 

	// initialize name registry
	static {
		// A missing class is only printed, and ListProperties still loads.
		try {
			IntConstantRegistry.registerClass(Class.forName("com.lanrobex.sdk.word.demo.office.word.props.ListProperties"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
