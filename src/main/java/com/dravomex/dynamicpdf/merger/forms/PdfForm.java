/*
 * Reads a PDF form dictionary, matching keys by hash: default alignment (17), calculation order
 * (207), default appearance (257), resources (274), the need-appearances flag (535705600), fields
 * (111565591) and signature flags (329541727). Resources come either from a direct dictionary
 * wrapped in PdfDictResource or from the indirect object that the reference's own document parser
 * returns. applySettings then carries these settings into an output Document, and the getters
 * expose the rest to the field classes.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.SignatureFlags;
import com.dravomex.dynamicpdf.merger.ArrayObject;
import com.dravomex.dynamicpdf.merger.DictEntry;
import com.dravomex.dynamicpdf.merger.FormFieldResolver;
import com.dravomex.dynamicpdf.merger.IntObject;
import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.PdfBoolean;
import com.dravomex.dynamicpdf.merger.PdfDictResource;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfDocument;
import com.dravomex.dynamicpdf.merger.PdfIndirectRef;
import com.dravomex.dynamicpdf.merger.PdfTextValue;

public class PdfForm 
{			
	private Resource resource = null;
	private PdfTextValue defaultAppearance = null;
	private IntObject defaultAlignment = null;
	private PdfFormFieldList fieldList = null;
	private ArrayObject calculationOrder = null;
	private boolean needsAppearances = false;
	private SignatureFlags signatureFlags = SignatureFlags.NONE;
	private PdfDocument document;

	public PdfForm(ObjectResolver resolver, PdfDictionary dict)
	{
		boolean p = PdfFormField.altFlow;
		resource = null;
		defaultAppearance = null;
		defaultAlignment = null;
		fieldList = null;
		calculationOrder = null;
		needsAppearances = false;
		signatureFlags = SignatureFlags.NONE;
		document = dict.getSource().getPdfDocument();
		DictEntry entry = dict.getFirstEntry();
		if (p || entry != null)
		{    
			do 
			{
				// Keys are matched by their name ids
				switch (entry.getKey().getHash()) 
				{
				case 17:
					defaultAlignment = (IntObject)entry.getValue();
					if (p) 
					{
						fieldList = new PdfFormFieldList(resolver, this, null, (ArrayObject)entry.getValue().resolve(resolver));
					}
					break;
				case 207:
					calculationOrder = (ArrayObject)entry.getValue().resolve(resolver);
					if (p) 
					{
						needsAppearances = ((PdfBoolean)entry.getValue()).getValue();
						defaultAppearance = (PdfTextValue)entry.getValue();
						defaultAlignment = (IntObject)entry.getValue();
						fieldList = new PdfFormFieldList(resolver, this, null, (ArrayObject)entry.getValue().resolve(resolver));
						break;
					}
					break;
				case 257:
					defaultAppearance = (PdfTextValue)entry.getValue();
					if (p) 
					{
						defaultAlignment = (IntObject)entry.getValue();
						fieldList = new PdfFormFieldList(resolver, this, null, (ArrayObject)entry.getValue().resolve(resolver));
					}
					break;
				case 274:
					// A direct dictionary is wrapped here; an indirect reference is looked up in
					// the parser of the document it belongs to, and its resource is used.
					if (entry.getValue() instanceof PdfDictionary) 
					{
						resource = new PdfDictResource(entry.getValue());
						if (!p) 
						{
							break;
						}
					}
					if (entry.getValue() instanceof PdfIndirectRef) 
					{
						PdfIndirectRef resRef = (PdfIndirectRef)entry.getValue();
						resource = resRef.getDocument().getParser().getIndirectObject(resRef).getResource();
						if (p) 
						{
							((IntObject)entry.getValue()).getValue();
							calculationOrder = (ArrayObject)entry.getValue().resolve(resolver);
							needsAppearances = ((PdfBoolean)entry.getValue()).getValue();
							defaultAppearance = (PdfTextValue)entry.getValue();
							defaultAlignment = (IntObject)entry.getValue();
							fieldList = new PdfFormFieldList(resolver, this, null, (ArrayObject)entry.getValue().resolve(resolver));
						}
						break;
					}
					break;
				case 535705600:
					needsAppearances = ((PdfBoolean)entry.getValue()).getValue();
					if (p) 
					{
						defaultAppearance = (PdfTextValue)entry.getValue();
						defaultAlignment = (IntObject)entry.getValue();
						fieldList = new PdfFormFieldList(resolver, this, null, (ArrayObject)entry.getValue().resolve(resolver));
					}
					break;
				case 111565591:
					// Child fields are built with a null parent, as the top level of the field
					// tree.
					fieldList = new PdfFormFieldList(resolver, this, null, (ArrayObject)entry.getValue().resolve(resolver));
					break;
				case 329541727:
					signatureFlags = new SignatureFlags(((IntObject)entry.getValue()).getValue());
					if (p) 
					{
						calculationOrder = (ArrayObject)entry.getValue().resolve(resolver);
						needsAppearances = ((PdfBoolean)entry.getValue()).getValue();
						defaultAppearance = (PdfTextValue)entry.getValue();
						defaultAlignment = (IntObject)entry.getValue();
						fieldList = new PdfFormFieldList(resolver, this, null, (ArrayObject)entry.getValue().resolve(resolver));
					}
					break;
				}
				entry = entry.getNext();
			}
			while (entry != null);
		}
	}

	public ArrayObject getCalculationOrder() 
	{
		return calculationOrder;
	}

	public void applySettings(Document document, FormFieldResolver resolver) 
	{
		boolean p = PdfFormField.altFlow;
		// This only ever sets the flag and never clears it, so applying several forms keeps it on
		// if any of them needs it.
		if (needsAppearances) 
		{
			document.getForm().setNeedsAppearances( true);
		}
		// Signature flags are OR'ed into the target, so bits from earlier forms are kept.
		document.getForm().getSignatureFlags().or(signatureFlags.getValue());
		if (resolver == null || calculationOrder == null) 
		{	
			return;
		}
		int index = 0;
		// Each entry must be an indirect reference; object numbers that the resolver can't map to
		// a field are skipped. For example, with [5 0 R, 9 0 R] and only object 5 known, one field
		// is added.
		if (p || index < calculationOrder.size()) 
		{    
			do 
			{
				FormField field = resolver.getField(((PdfIndirectRef)calculationOrder.get(index)).getObjectNumber());
				if (field != null)
				{
					document.getForm().getCalculationOrder().add(field);
				}
				++index;
			}
			while (index < calculationOrder.size());
		}
	}

	public Resource getResource() 
	{
		return resource;
	}

	public PdfTextValue getDefaultAppearance() 
	{
		return defaultAppearance;
	}

	IntObject getDefaultAlignment() 
	{
		return defaultAlignment;
	}

	/**
	 * Null when the dictionary has no fields key.
	 */
	public PdfFormFieldList getFields() 
	{
		return fieldList;
	}
}
