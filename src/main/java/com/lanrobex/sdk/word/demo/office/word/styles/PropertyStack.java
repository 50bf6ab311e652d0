/*
 * Keeps a stack of ElementDefaults entries next to a list of per-cell ElementDefaults, plus one
 * table-level and one document-level defaults object. The constructor and reset leave exactly one
 * default entry on the stack, which peek and pop require. Cells come from initCells or insertCells
 * and are later merged, position by position, into the stack entries by applyStackToCells.
 */
package com.lanrobex.sdk.word.demo.office.word.styles;

import com.lanrobex.sdk.word.demo.office.word.props.DocumentDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ElementDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults2;
import com.lanrobex.sdk.word.demo.office.word.props.WidthValue;

import java.util.ArrayList;

public class PropertyStack
{
  ArrayList<ElementDefaults> stack;
  ArrayList<ElementDefaults> cells;
  DocumentDefaults tableProps;
  SectionDefaults2 docProps;
  int count;

  public PropertyStack()
  {
    this.tableProps = new DocumentDefaults();
    this.docProps = new SectionDefaults2();
    this.stack = new ArrayList();
    this.cells = new ArrayList();
    pushDefault();
  }

  public void pushDefault()
  {
    this.stack.add(new ElementDefaults());
  }

  public ElementDefaults getCell(int index)
  {
    return (ElementDefaults)this.cells.get(index);
  }

  public boolean isValidRange(int startCell, int numCells)
  {
    // With 3 cells, (0, 3) passes, (4, 3) fails because the start exceeds the count, and (0, 4)
    // fails because 4 exceeds the cell list size.
    return (startCell >= 0) && (numCells <= this.cells.size()) && (startCell <= numCells);
  }

  public void initCells(short numCells)
  {
    // Works only on an empty cell list, so callers must reset first.
    if (this.cells.size() != 0)
      throw new AssertionError();

    this.cells.clear();
    for (int i = 0; i < numCells; i++)
      this.cells.add(new ElementDefaults());
  }

  public void pop()
  {
    if (this.stack.isEmpty())
      throw new AssertionError();
    this.stack.remove(this.stack.size() - 1);
  }

  public void reset()
  {
    // tableProps survives a reset, while docProps is replaced.
    this.stack.clear();
    this.cells.clear();
    this.docProps = new SectionDefaults2();
    pushDefault();
  }

  public ElementDefaults peek()
  {
    if (this.stack.isEmpty())
      throw new AssertionError();
    return (ElementDefaults)this.stack.get(this.stack.size() - 1);
  }

  public void insertCells(short i, short nCellsToInsert, int cellWidth)
  {
    // Each pass inserts at the same index i and pushes earlier inserts right, so the new cells
    // occupy i to i + nCellsToInsert - 1. ArrayList.add throws if i is above the current size.
    for (int ii = 0; ii < nCellsToInsert; ii++)
    {
      ElementDefaults elementDefaults = new ElementDefaults();
      elementDefaults.setProperty(503, new WidthValue(2, cellWidth));

      this.cells.add(i, elementDefaults);
    }
  }

  public final SectionDefaults2 getDocumentProps()
  {
    return this.docProps;
  }

  public final DocumentDefaults getTableProps()
  {
    return this.tableProps;
  }

  public void applyStackToCells()
  {
    // Unequal lengths make this a no-op, so len always equals both sizes.
    if (this.stack.size() != this.cells.size())
    {
      return;
    }
    int len = Math.min(this.stack.size(), 
      this.cells.size());
    for (int i = 0; i < len; i++)
    {
      ElementDefaults cellsElem = (ElementDefaults)this.cells.get(i);
      ElementDefaults stackElem = (ElementDefaults)this.stack.get(i);
      // Cell i is merged into stack entry i, pairing entries by position: the stack entries are
      // the cell properties already handed to the builder.
      cellsElem.applyTo(stackElem);
    }
  }
}
