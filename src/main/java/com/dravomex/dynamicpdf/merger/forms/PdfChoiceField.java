/*
 * Represents a choice form field (list or combo box) read from an existing PDF. The constructor
 * resolves the options array (key hash 64564) and marks the entry with hash 9 as not included
 * through setIncluded(false). An option is either a text or an array whose first element is the
 * matched text. Lookups either scan the options linearly or use optionMap, a lazily built table
 * from text to ChoiceOption (index plus text); once the map exists, findValueObject uses it as
 * well.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.merger.ArrayObject;
import com.dravomex.dynamicpdf.merger.DictEntry;
import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfObject;
import com.dravomex.dynamicpdf.merger.PdfTextValue;

import java.util.Hashtable;

public class PdfChoiceField extends PdfFormField 
{
	private ArrayObject options = null;
	/**
	 * Null until buildOptionMap runs, and empty when the field has no options.
	 */
	private Hashtable optionMap = null;
	private DictEntry selectedIndicesEntry = null;

	PdfChoiceField(ObjectResolver resolver, PdfForm form, int objNum, PdfFormField parent, PdfDictionary dict) 
	{
		super(resolver, form, objNum, parent, dict);
		DictEntry entry = dict.getFirstEntry();
		boolean p = PdfFormField.altFlow;
		if ((p || entry != null))
		{
			do 
			{
				switch (entry.getKey().getHash()) 
				{
				case 9:
					selectedIndicesEntry = entry;
					selectedIndicesEntry.setIncluded(false);
					break;
				case 64564:
					options = (ArrayObject)entry.getValue().resolve(resolver);
					if (p) 
					{
						selectedIndicesEntry = entry;
						selectedIndicesEntry.setIncluded(false);
					}
					break;
				}
				entry = entry.getNext();
			}
			while (entry != null);
		}
	}

	/**
	 * Requires optionMap to be built; unknown text gives null.
	 */
	private ChoiceOption findOption(String fieldValue) 
	{
		Object obj = optionMap.get(fieldValue);
		if (obj == null) 
		{
			return null;
		}
		return (ChoiceOption)obj;
	}

	@Override
	FormField createFormField(int index) 
	{
		if ((getFlags().getValue() & FormFieldFlags.COMBO.getValue()) == FormFieldFlags.COMBO.getValue()) 
		{
			return new MergedComboBoxField(this, index);
		}
		return new MergedListBoxField(this, index);
	}

	/**
	 * A single value with no map yet is found by a linear scan, which stops at the first match; no
	 * values at all give an empty array. Two or more values, or any call after the map exists, go
	 * through the map.
	 */
	ChoiceOption[] findOptions(String[] fieldValues) 
	{
		boolean p = PdfFormField.altFlow;
		if (fieldValues.length < 2 && optionMap == null) 
		{
			if (fieldValues.length == 1 && options != null) 
			{
				int optionIndex = 0;
				if (p || optionIndex < options.size()) 
				{    
					do 
					{
						if (options.get(optionIndex) instanceof PdfTextValue) 
						{
							if (((PdfTextValue)options.get(optionIndex)).getText().equals(fieldValues[0])) 
							{
								return new ChoiceOption[] {new ChoiceOption(optionIndex, (PdfTextValue)options.get(optionIndex))};
							}
							++optionIndex;
							continue;
						}
						if (options.get(optionIndex) instanceof ArrayObject) 
						{
							ArrayObject optionArray = (ArrayObject)options.get(optionIndex);
							if (((PdfTextValue)optionArray.get(0)).getText().equals(fieldValues[0])) 
							{
								return new ChoiceOption[] {new ChoiceOption(optionIndex, (PdfTextValue)optionArray.get(0))};
							}
						}
						++optionIndex;
					}
					while (optionIndex < options.size());
				}
			}
			return new ChoiceOption[0];
		}
		this.buildOptionMap();
		// Sized for every requested value, with matches packed at the front, so misses leave
		// trailing nulls; for example, ["a","x","b"] with no "x" option gives [a, b, null], and no
		// matches at all give an empty array.
		ChoiceOption[] selectedOptions = new ChoiceOption[fieldValues.length];
		int selectedIndex = 0;
		int index = 0;
		if (p || selectedIndex < fieldValues.length)
		{    
			do 
			{
				Object obj = optionMap.get(fieldValues[selectedIndex]);
				if (obj != null) 
				{
					selectedOptions[index++] = (ChoiceOption)obj;
				}
				++selectedIndex;
			}
			while (selectedIndex < fieldValues.length);
		}
		if (index == 0) 
		{
			return new ChoiceOption[0];
		}
		return selectedOptions;
	}

	/**
	 * Without options the result is null. Otherwise the text returned is either the option itself
	 * or the first element of an array option.
	 */
	PdfTextValue findValueObject(String fieldValue) 
	{
		if (options == null) 
		{
			return null;
		}
		if (optionMap != null) 
		{
			ChoiceOption option = this.findOption(fieldValue);
			if (option == null) 
			{
				return null;
			}
			return option.getTextValue();
		}
		boolean p = PdfFormField.altFlow;
		int index = 0;
		if (p ||index < options.size()) 
		{    
			do 
			{
				if (options.get(index) instanceof PdfTextValue ? 
						((PdfTextValue)options.get(index)).getText().equals(fieldValue) : options.get(index) instanceof ArrayObject && 
						((PdfTextValue)((ArrayObject)options.get(index)).get(0)).getText().equals(fieldValue)) 
				{
					return (PdfTextValue)(options.get(index) instanceof PdfTextValue ? options.get(index) : ((ArrayObject)options.get(index)).get(0));
				}
				++index;
			}
			while (index < options.size());
		}
		return null;
	}

	@Override
	public String getValue() 
	{
		if (super.getValueEntry() == null) 
		{
			return super.getValue();
		}
		if (super.getValueEntry() instanceof PdfTextValue) 
		{
			return ((PdfTextValue)super.getValueEntry()).getText();
		}
		// Array values are joined with commas, for example ["A","B"] becomes "A,B", and an empty
		// array gives "".
		ArrayObject valueArray = (ArrayObject)super.getValueEntry();
		String joined = "";
		int valueIdx = 0;
		boolean p = PdfFormField.altFlow;
		if (p || valueIdx < valueArray.size()) 
		{
			do 
			{
				if (valueIdx > 0) 
				{
					joined += ",";
				}
				joined += ((PdfTextValue)valueArray.get(valueIdx)).getText();
				++valueIdx;
			}
			while (valueIdx < valueArray.size());
		}
		return joined;
	}

	public String[] getValues() 
	{
		PdfObject val = super.getValueEntry();
		// A missing value gives one empty string here, whereas getValue falls back to the base
		// class.
		if (val == null) 
		{
			return new String[] {""};
		}
		if (super.getValueEntry() instanceof PdfTextValue) 
		{
			return new String[] {((PdfTextValue)super.getValueEntry()).getText()};
		}
		ArrayObject valueArray = (ArrayObject)super.getValueEntry();
		String[] arr = new String[valueArray.size()];
		int valueIdx = 0;
		boolean p = PdfFormField.altFlow;
		if (p || valueIdx < arr.length) 
		{
			do 
			{
				arr[valueIdx] = ((PdfTextValue)valueArray.get(valueIdx)).getText();
				valueIdx++;
			}
			while (valueIdx < arr.length);
		}
		return arr;
	}

	/**
	 * Builds the map once and later calls are no-ops. Elements that are neither text nor array are
	 * skipped, and when two options share a text, the later one replaces the earlier.
	 */
	void buildOptionMap() 
	{
		boolean p = PdfFormField.altFlow;
		if (optionMap != null) 
		{
			return;
		}
		optionMap = new Hashtable();
		if (options == null) 
		{
			return;
		}	
		int index = 0;
		if (p || index < options.size()) 
		{    
			do 
			{
				if (options.get(index) instanceof PdfTextValue) 
				{
					ChoiceOption option = new ChoiceOption(index, (PdfTextValue)options.get(index));
					optionMap.put(option.getTextValue().getText(), option);
					if (!p) 
					{
						// The index is incremented in the loop condition, so continue still
						// advances to the next option.
						continue;
					}
				}
				if (options.get(index) instanceof ArrayObject) 
				{
					ArrayObject optionArray = (ArrayObject)options.get(index);
					ChoiceOption tempOption = new ChoiceOption(index, (PdfTextValue)optionArray.get(0));
					optionMap.put(tempOption.getTextValue().getText(), tempOption);
				}
			}
			while (++index < options.size());
		}
	}

	ArrayObject getOptions() 
	{
		return options;
	}

	DictEntry getSelectedIndicesEntry() 
	{
		return selectedIndicesEntry;
	}
}
