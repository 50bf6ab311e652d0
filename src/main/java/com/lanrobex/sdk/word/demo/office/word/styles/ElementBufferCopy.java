/*
 * Same fields and behaviour as ElementBuffer: add and clear change only the list, leaving the
 * indexes, count and first/last elements to callers.
 */
package com.lanrobex.sdk.word.demo.office.word.styles;

import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;

import java.util.ArrayList;

public class ElementBufferCopy
{
  public int startIndex;
  public int endIndex;
  public ArrayList<ElementProperties> elements = new ArrayList();
  public int count;
  public ElementProperties firstElement;
  public ElementProperties lastElement;

  public void add(ElementProperties element)
  {
    this.elements.add(element);
  }

  public void clear()
  {
    this.elements.clear();
  }
}
