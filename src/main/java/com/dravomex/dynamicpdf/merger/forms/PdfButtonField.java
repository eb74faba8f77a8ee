/*
 * Represents a button form field read from an existing PDF. The constructor keeps the appearance
 * dictionary (key hash 80) and the unresolved value node (key hash 64564). The state name is
 * loaded lazily from the appearance sub-dictionary with hash 14, as its first key whose hash isn't
 * 63910. findWidget, getValue and getSelectedValues match values against the value node when one
 * exists (one text, or an array with one entry per child) and otherwise against the state names of
 * the children or of this field. createFormField picks the merged field type from two flag bits.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.merger.ArrayObject;
import com.dravomex.dynamicpdf.merger.DictEntry;
import com.dravomex.dynamicpdf.merger.NameObject;
import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfObject;
import com.dravomex.dynamicpdf.merger.PdfTextValue;

public class PdfButtonField extends PdfFormField 
{
	private PdfObject valueNode = null;
	private PdfDictionary appearanceDictionary = null;
	private NameObject stateName = null;

	/**
	 * Walks the linked list of entries; keys with other hashes are ignored, and a repeated key
	 * overwrites the earlier value.
	 */
	PdfButtonField(ObjectResolver resolver,PdfForm form, int objNum, PdfFormField parent, PdfDictionary dict) 
	{
		super(resolver,form,objNum,parent,dict);
		DictEntry entry = dict.getFirstEntry();
		boolean p = PdfFormField.altFlow;
		if ((p || entry != null))
		{    
			do 
			{
				switch (entry.getKey().getHash()) 
				{
				case 80:
					appearanceDictionary = (PdfDictionary)entry.getValue().resolve(resolver);
					break;
				case 64564:
					valueNode = entry.getValue();
					if (p) 
					{
						appearanceDictionary = (PdfDictionary)entry.getValue().resolve(resolver);
					}
					break;
				}
				entry = entry.getNext();
			}
			while (entry != null);
		}
	}

	/**
	 * Takes the first key whose hash isn't 63910; if every key has that hash, stateName stays
	 * null.
	 */
	private void findStateName(PdfDictionary dict) 
	{
		boolean p = PdfFormField.altFlow;
		DictEntry entry = dict.getFirstEntry();
		if ((p || entry != null)) 
		{    
			do 
			{
				if (entry.getKey().getHash() == 63910 && !p) 
				{
					entry = entry.getNext();
					continue;
				}
				stateName = entry.getKey();
				return;
			}
			while (entry != null);
		}
	}

	/**
	 * The result is cached once it is non-null, so later calls return at once; only the first
	 * entry with hash 14 is looked at, and it is resolved through the document's resolver.
	 */
	private void loadStateName() 
	{
		if (stateName != null) 
		{
			return;
		}
		if (appearanceDictionary != null) 
		{
			boolean p = PdfFormField.altFlow;
			DictEntry entry = appearanceDictionary.getFirstEntry();
			if ((p || entry != null))
			{
				do 
				{
					if (entry.getKey().getHash() == 14)
					{
						findStateName((PdfDictionary)entry.getValue().resolve(appearanceDictionary.getSource().getPdfDocument().getResolver()));
						return;
					}
					entry = entry.getNext();
				}
				while (entry != null);
			}
		}
	}

	/**
	 * With child fields, the value node is an array indexed by the value entry's name index; for
	 * example, index 2 gives the text of the third element. Without children, a single text is
	 * used as is, or else the first array element.
	 */
	private String readCheckedValue() 
	{
		ArrayObject valueArray;
		PdfTextValue value;
		int index;
		if (super.hasChildFields()) 
		{
			valueArray = (ArrayObject)valueNode;
			index = ((NameObject)super.getValueEntry()).getIndex();
			value = (PdfTextValue)valueArray.get(index);
		}
		else if (valueNode instanceof PdfTextValue) 
		{
			value = (PdfTextValue)valueNode;
		}
		else 
		{
			valueArray = (ArrayObject)valueNode;
			index = 0;
			value = (PdfTextValue)valueArray.get(index);
		}
		return value.getText();
	}

	@Override
	FormField createFormField(int index) 
	{
		// 98304 is 65536 + 32768. When both bits are set, neither case matches and a check box is
		// made.
		switch (getFlags().getValue() & 98304) 
		{
		case 65536:
			return new MergedPushButtonField(this, index);
		case 32768:
			return new MergedRadioButtonField(this, index);
		default:
			return new MergedCheckBoxField(this, index);
		}
	}

	/**
	 * Matches in this order: the value node's text, then an array element (paired with the state
	 * name of the child at the same index), then the children's state names, then this field's own
	 * state name. An array that has no match returns null without checking any state names.
	 */
	ButtonFieldValue findWidget(String fieldValue) 
	{
		boolean p = PdfFormField.altFlow;
		int index;
		if (valueNode != null) 
		{
			if (valueNode instanceof PdfTextValue && ((PdfTextValue)valueNode).getText().equals(fieldValue)) 
			{
				return new ButtonFieldValue(stateName, (PdfTextValue)valueNode);
			}
			if (valueNode instanceof ArrayObject) 
			{
				ArrayObject valueArray = (ArrayObject)valueNode;
				index = 0;
				if (p || index < valueArray.size()) 
				{    
					do 
					{
						if (((PdfTextValue)valueArray.get(index)).getText().equals(fieldValue)) 
						{
							return new ButtonFieldValue(((PdfButtonField)super.getChildFields().getPdfFormField(index)).getStateName(), (PdfTextValue)valueArray.get(index));
						}
						++index;
					}
					while (index < valueArray.size());
				}
				return null;
			}
		}
		if (super.hasChildFields()) 
		{
			index = 0;
			if (p || index < super.getChildFields().getSize()) 
			{    
				do 
				{
					PdfButtonField childField = (PdfButtonField)super.getChildFields().getPdfFormField(index);
					if (childField.getStateName() != null && childField.getStateName().getName().equals(fieldValue)) 
					{
						return new ButtonFieldValue(childField.getStateName());
					}
					++index;
				}
				while (index < super.getChildFields().getSize());
			}
		}
		if (getStateName() != null && getStateName().getName().equals(fieldValue)) 
		{
			return new ButtonFieldValue(getStateName());
		}
		return null;
	}

	@Override
	public String getValue() 
	{
		// With no value entry, the base value is used; a name with hash 63910 reads as the empty
		// string; without a value node the name itself is returned.
		if (super.getValueEntry() == null) 
		{
			return super.getValue();
		}
		if (((NameObject)super.getValueEntry()).getHash() == 63910) 
		{
			return "";
		}
		if (valueNode == null) 
		{
			return ((NameObject)super.getValueEntry()).getName();
		}
		return this.readCheckedValue();
	}

	NameObject getStateName() 
	{
		this.loadStateName();
		return stateName;
	}

	/**
	 * Without a value node, the result is the children's state names in child order, or this
	 * field's single state name; otherwise it is the one text or every text in the array.
	 */
	String[] getSelectedValues() 
	{
		boolean p = PdfFormField.altFlow;
		String[] arr;
		int index;
		if (valueNode == null) 
		{
			if (hasChildFields()) 
			{
				arr = new String[getChildFields().getSize()];
				index = 0;
				if (p || index < getChildFields().getSize()) 
				{    
					do 
					{
						arr[index] = ((PdfButtonField)getChildFields().getPdfFormField(index)).getStateName().getName();
						++index;
					}
					while (index < getChildFields().getSize());
				}
				return arr;
			}
			return new String[] {getStateName().getName()};
		}
		if (valueNode instanceof PdfTextValue) 
		{
			return new String[] {((PdfTextValue)valueNode).getText()};
		}
		ArrayObject valueArray = (ArrayObject)valueNode;
		arr = new String[valueArray.size()];
		index = 0;
		if (p || index < valueArray.size()) 
		{
			do 
			{
				arr[index] = ((PdfTextValue)valueArray.get(index)).getText();
				++index;
			}
			while (index < valueArray.size());
		}
		return arr;
	}

	PdfObject getValueNode() 
	{
		return valueNode;
	}
}
