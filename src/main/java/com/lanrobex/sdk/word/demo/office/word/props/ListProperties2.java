/*
 * Gives the effective numbering and character settings of one list level, combining the level
 * definition, a base properties container and an optional linked style. bind records the document
 * context, list id, level and base container, looks up the list and its base list, and clears all
 * cached level state. The first getter after that calls ensureResolved, which picks the level
 * definition and caches its paragraph, character and linked-style parts. Level getters read
 * numeric level ids and fall back to TableProperties.DEFAULT, while character lookups go through
 * findOwnProperty and then getDefaultProperty.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

import com.lanrobex.sdk.word.demo.office.word.document.DocumentContext;
import com.lanrobex.sdk.word.demo.office.word.draw.GraphicsContext;
import com.lanrobex.sdk.word.demo.office.word.model.style.ListStyle;
import com.lanrobex.sdk.word.demo.office.word.model.style.StyleBase;
import com.lanrobex.sdk.word.demo.office.word.util.CharacterPropertyUtil;

public class ListProperties2 extends PropertyContainer {
	private PropertyContainer2 baseProperties;
	StyleBase baseStyle;
	boolean unresolved;
	
	int level;
	private ElementProperties listElement;
	private ElementProperties baseList;
	/**
	 * Set once ensureResolved has filled levelProperties and the level's containers; bind and
	 * clear reset it so they are looked up again.
	 */
	private boolean resolved;
	private StyleBase linkedStyle;
	private ElementProperties paragraphProperties;
	private ElementProperties characterProperties;
	private ElementProperties levelProperties;
	int listIndex;

	/**
	 * Clears the context, base container and cached level state, but keeps listElement, baseList,
	 * level and listIndex, so bind must run again before the getters are used.
	 */
	public void clear() {
		documentContext = null;
		baseProperties = null;
		
		unresolved = false;
		baseStyle = null;
		
		resolved = false;
		levelProperties = null;
		characterProperties = null;
		paragraphProperties = null;
		linkedStyle = null;
	}

	/**
	 * Returns the list for lid unless that list has a LINKED_STYLE_ID. In that case it follows the
	 * list style to its linked list and, if that list has a base, returns the base instead. Only
	 * this one step is followed; the result is not resolved any further.
	 */
	private final ElementProperties resolveStyleLevel(int lid) {
		ElementProperties list = (ElementProperties) 
			documentContext.getListProperties(lid);
		
		int linkedStyleId = list.getInt(ListProperties.LINKED_STYLE_ID, -1);
		if(linkedStyleId != -1) {
			// point to style - find (possible) real base list for style definition
			ListStyle ls = (ListStyle) 
				documentContext.getStylesTable().getStyle(linkedStyleId);

			lid = ls.getLinkedListIndex();
			list = (ElementProperties) 
				documentContext.getListProperties(lid);
			
			int baseListIdx = list.getInt(ListProperties.LIST_BASE_ID, -1);
			if(baseListIdx!=-1)
				list = (ElementProperties) 
					documentContext.getListProperties(baseListIdx);
		}
		return list;
	}

	
	public int getFollowIndent() {
		return ((IntProperty)getLevelProperty(908)).getValue();
	}

	/**
	 * Picks the first usable colour: the highlight's palette colour, then property 109 (or its
	 * character default) when not auto, then the bitwise inverse of colour 108 with full alpha,
	 * and last opaque white.
	 */
	public int getHighlightColor() {
		HighlightProperty hp = (HighlightProperty) 
			resolveProperty(119);
		
		// must check for zero
		if (hp == null || hp.getIndex() == HighlightProperty.INDEX_NONE) {
			ColorProperty cp = (ColorProperty) resolveProperty(109);
			if(cp==null)
				cp=(ColorProperty) CharacterDefaults.DEFAULT.getProperty(109);
			if(!cp.isAuto())
				return cp.getRawValue();
			
			cp = (ColorProperty) resolveProperty(108);
			
			// The XOR with all ones flips every bit and the OR forces the alpha byte, so an RGB of
			// 0x00336699 becomes 0xFFCC9966.
			if(!cp.isAuto())
				return 0xFF000000 | 0XFFFFFFFF ^ cp.getRgb();
			
			return 0xFFFFFFFF;
		}

		return hp.getArgb();
	}

	public int getNumberStyle() {
		return ((IntProperty)resolveProperty(112)).getValue();
	}

	public String getNumberText() {
		IntProperty ip = (IntProperty) resolveProperty(100);
		return documentContext.getFontName(ip.getValue());
	}

	/**
	 * Returns the properties of the bound list.
	 * @return list properties
	 */
	public final ElementProperties getLevelProperties() {
		return listElement;
	}

	/**
	 * Locates definition of given level in the active and the base list.
	 * @param l id of the list level
	 * @return level definition, or the default level definition if neither
	 * 		list defines level 'l'
	 */
	private final ElementProperties findLevelDefinition(int l) {
		ElementProperties lprop = null;

		// l must be 0 to 8, the range of ListProperties.LEVEL_PROPERTY_IDS.
		ListPropsValue prop = (ListPropsValue) listElement.getProperty(ListProperties.LEVEL_PROPERTY_IDS[l]);
		if(prop!=null)
			lprop = prop.getObject();
		
		if(lprop==null && baseList!=null) {
			prop = (ListPropsValue) baseList.getProperty(ListProperties.LEVEL_PROPERTY_IDS[l]);
			if(prop!=null)
				lprop = prop.getObject();
		}
		
		if(lprop==null) {
			// Neither list defines the level, so the default definition is returned rather than
			// null.
			lprop = TableProperties.DEFAULT;
		}
		
		return lprop;
	}

	/**
	 * Per-id fallback: an id missing from eprop is taken from TableProperties.DEFAULT, the same
	 * object that findLevelDefinition falls back to.
	 */
	private final Property propertyOrDefault(ElementProperties eprop, int propId) {
		Property prop = (Property) eprop.getProperty(propId);
		if(prop==null) {
			prop = TableProperties.DEFAULT.getProperty(propId);
		}
		return prop;
	}

	/**
	 * Retrieves property from the level properties container that corresponds
	 * to current {@link #level}.
	 * 
	 * @param propType id of the requested property
	 * @return property 'propType' from level container, or the default
	 * 		level property 'propType'
	 */
	private final Property getLevelProperty(int propType) {
		ensureResolved();
		return propertyOrDefault(levelProperties, propType);
	}

	/**
	 * Returns the property set for this list, or the default one if none is set.
	 * 
	 * @param propType id of the property to search
	 * @return <code>Property</code> referenced by given 'id' if 
	 *  		found, <code>null</code> otherwise
	 */
	public Property resolveProperty(int propType) {
		Property lprop = findOwnProperty(propType);
		if(lprop==null)
			lprop = getDefaultProperty(propType);
		return lprop;
	}

	public int getStart() {
		return ((IntProperty)getLevelProperty(902)).getValue();
	}
	
	/**
	 * Unlike getStart, reads any level straight from the list definitions, without calling
	 * ensureResolved or touching the cached level state; listElement must still have been set by
	 * bind.
	 */
	public int getStartOf(int levelIdx) {
		ElementProperties lprop = findLevelDefinition(levelIdx);
		IntProperty start = 
			((IntProperty)propertyOrDefault(lprop, 902));
		return start.getValue();
	}
	
	/**
	 * Reads levelProperties directly, resolving them first if no other getter has done so since
	 * the last bind.
	 */
	public StringProperty getStartText() {
		ensureResolved();
		return (StringProperty) levelProperties.getProperty(907);
	}
	
	public Property getParagraphProperty(int propType) {
		Property prop = null;
		
		ensureResolved();
		
		if(paragraphProperties!=null) {
			prop = paragraphProperties.getProperty(propType);
		}
		
		// Level paragraph properties win over the linked style; null means neither has propType.
		if(prop==null && linkedStyle!=null) {
			prop = documentContext.getStylesTable().getParagraphProperty(linkedStyle, propType);
		}
		return prop;
	}
	
	public int getTabIndent() {
		return ((IntProperty)getLevelProperty(903)).getValue();
	}
	
	/**
	 * Same order as findOwnProperty, but without the baseProperties step.
	 */
	public Property getContainerProperty(int propType) {
		Property prop = null;
		
		ensureResolved();
		
		if(characterProperties!=null) {
			prop = characterProperties.getProperty(propType);
		}
		
		if(prop==null && linkedStyle!=null) {
			prop = getStyleProperty(linkedStyle, propType);
		}
		
		return prop;
	}

	@Override
	public Property findProperty(int propType) {
		return resolveProperty(propType);
	}
	
	public Property findOwnProperty(int propType) {
		Property prop = null;

		ensureResolved();

		if (characterProperties != null) {
			prop = characterProperties.findProperty(propType);
		}

		// Ids 106 and 113 skip baseProperties, so getFontSize and getUnderlineColor never take
		// them from the base container; every other id needs baseProperties set by bind.
		if (prop == null && propType != 106
				&& propType != 113) {
			prop = baseProperties.findProperty(propType);
		}

		if (prop == null && linkedStyle != null) {
			prop = getStyleProperty(linkedStyle, propType);
		}

		return prop;
	}
	
	public int getLevelType() {
		return ((IntProperty)getLevelProperty(900)).getValue();
	}
	
	public int getLevelTypeOf(int level) {
		return ((IntProperty)propertyOrDefault(findLevelDefinition(level), 900)).getValue();
	}

	public int getLevelIndent() {
		return ((IntProperty)getLevelProperty(906)).getValue();
	}
	
	public int getFontColorIndex() {
		return ((ColorProperty) resolveProperty(108)).getRawValue();
	}
	
	public int getFontSize() {
		return ((IntProperty) resolveProperty(106)).getValue();
	}
	
	public int getUnderlineColor() {
		ColorProperty cp = (ColorProperty) resolveProperty(113);
		// An unset or auto underline colour falls back to the raw value of colour 108.
		if(cp==null||cp.isAuto())
			return getFontColorIndex();
		
		return cp.getRawValue();
	}

	public boolean isSpecialLevel() {
		return false;
	}

	/**
	 * Runs its body once per bind. Entries absent from the level, and a 904 value of -1, leave the
	 * related fields null, as bind left them.
	 */
	private final void ensureResolved() {
		if(!resolved) {
			levelProperties = findLevelDefinition(level);
			
			if(levelProperties != null) {
				ObjectProp objp = (ObjectProp) levelProperties.getProperty(909);
				if(objp!=null) {
					paragraphProperties = (ElementProperties) objp.getObject();
				}
				
				objp = (ObjectProp) levelProperties.getProperty(910);
				if(objp!=null) {
					characterProperties = (ElementProperties) objp.getObject();
				}
				
				int styleId = levelProperties.getInt(904, -1);
				if(styleId != -1)
					linkedStyle =  (StyleBase) documentContext.getStylesTable().getStyle(styleId);
			}
			
			resolved = true;
		}
	}

	/**
	 * Must run before any getter. baseList goes through resolveStyleLevel, so a base that is a
	 * style reference ends at that style's list or its base. The reset fields at the end force the
	 * next getter to resolve the new level.
	 */
	public void bind(DocumentContext ctx, int id, int l, PropertyContainer2 cprops) {
		this.documentContext = ctx;
		this.baseProperties = cprops; 
		this.listIndex = id;
		this.level = l;
		this.listElement = documentContext.getListProperties(id);
		
		int baseListIdx = listElement.getInt(ListProperties.LIST_BASE_ID, -1);
		if(baseListIdx != -1) {
			baseList = resolveStyleLevel(baseListIdx);
		} else {
			baseList = null;
		}
		
		
		unresolved = false;
		baseStyle = null;		
		resolved = false;
		levelProperties = null;
		characterProperties = null;
		paragraphProperties = null;
		linkedStyle = null;
	}

	public void applyTo(GraphicsContext tp) {
		CharacterPropertyUtil.applyFontProperties(documentContext, tp, this);
	}
}
