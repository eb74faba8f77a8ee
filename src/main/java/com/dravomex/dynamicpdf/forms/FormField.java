package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.forms.PdfFormField;

import java.util.ArrayList;

/**
 * A field of a document's interactive form, written as a field dictionary: its name, type, flags,
 * parent and kids. Subclasses add their value and, for a widget, the annotation entries. A child
 * prepared with prepareAsChild is a widget of its parent: it takes its parent's name and value.
 */
public class FormField extends Resource
{
	public static final byte[] text_AP = {'A', 'P'};
	public static final byte[] text_AS = {'A', 'S'};
	public static final byte[] text_MK = {'M', 'K'};
	public static final byte[] text_BC = {'B', 'C'};
	public static final byte[] text_BG = {'B', 'G'};
	public static final byte[] text_DV = {'D', 'V'};
	public static final byte[] text_CA = {'C', 'A'};
	public static final byte[] text_Annot = {'A', 'n', 'n', 'o', 't'};
	public static final byte[] text_Widget = {'W', 'i', 'd', 'g', 'e', 't'};
	public static final byte[] text_Rect = {'R', 'e', 'c', 't'};

	private final String name;
	private FormFieldFlags flags;
	private String alternateName;
	private String mappingName;
	private String value;
	private boolean child;
	private FormFieldList childFields;
	FormFieldList list;
	FormField parent;
	private PdfDictionary annotation;
	private int annotationPage = -1;

	public FormField(String name, FormFieldFlags flags)
	{
		this.name = name;
		this.flags = flags == null ? FormFieldFlags.NONE : flags;
	}

	/** The widget annotation of an existing PDF this field carries: its entries go into the field. */
	public void setAnnotation(PdfDictionary annotation)
	{
		this.annotation = annotation;
	}

	/** Puts the carried annotation on the page with that index of the output document. */
	public void setAnnotationPage(int pageIndex)
	{
		annotationPage = annotation == null ? -1 : pageIndex;
	}

	int getAnnotationPage()
	{
		return annotationPage;
	}

	/** The field of an existing PDF this field was made from, or null. */
	public PdfFormField getSourceField()
	{
		return null;
	}

	public String getName()
	{
		return name;
	}

	/** The name shown to the user (TU). */
	public void setAlternateName(String alternateName)
	{
		this.alternateName = alternateName;
	}

	/** The name used when the form is exported (TM). */
	public void setMappingName(String mappingName)
	{
		this.mappingName = mappingName;
	}

	public void setFlag(FormFieldFlags flags)
	{
		this.flags = flags;
	}

	public FormFieldFlags getFlags()
	{
		return flags;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public FormField getParent()
	{
		return parent;
	}

	public FormFieldList getChildFields()
	{
		if (childFields == null)
		{
			childFields = new FormFieldList(null, this);
		}
		return childFields;
	}

	public boolean hasChildFields()
	{
		return childFields != null && childFields.size() > 0;
	}

	/** The form of the document the field was added to. */
	public Form getForm()
	{
		return list != null ? list.getForm() : null;
	}

	/** Whether the field takes its parent's name (and writes no T). */
	public boolean inheritsName()
	{
		// a nameless child field (a widget of its parent) inherits its name and value
		return child || parent != null && name.length() == 0;
	}

	/** Whether the field takes its parent's value (and writes none). */
	public boolean inheritsValue()
	{
		return inheritsName();
	}

	/** Makes the field a widget of the parent it is about to be added to; it leaves its present list. */
	public void prepareAsChild()
	{
		child = true;
		if (list != null)
		{
			list.remove(this);
			list = null;
		}
	}

	/** The field type (FT), or null when the field has none of its own. */
	protected String getFieldType()
	{
		return null;
	}

	/** The order the child fields are written in Kids. */
	ArrayList arrangeKids(ArrayList kids)
	{
		return kids;
	}

	protected void drawDictionary(DocumentWriter writer)
	{
		if (parent != null)
		{
			writer.writeName("Parent");
			writer.writeReference(writer.getResources().add(parent));
		}
		if (!inheritsName())
		{
			if (getFieldType() != null)
			{
				writer.writeName("FT");
				writer.writeName(getFieldType());
			}
			writer.writeName((byte) 'T');
			writer.writeText(name);
			if (alternateName != null)
			{
				writer.writeName("TU");
				writer.writeText(alternateName);
			}
			if (mappingName != null)
			{
				writer.writeName("TM");
				writer.writeText(mappingName);
			}
			if (flags.getValue() != 0)
			{
				writer.writeName("Ff");
				writer.writeNumber(flags.getValue());
			}
		}
		if (hasChildFields())
		{
			writer.writeName("Kids");
			writer.writeArrayOpen();
			for (Object kid : arrangeKids(new ArrayList<FormField>(childFields.fields)))
			{
				if (kid != null)
				{
					writer.writeReference(writer.getResources().add((FormField) kid));
				}
			}
			writer.writeArrayClose();
		}
	}

	public void draw(DocumentWriter writer)
	{
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		drawDictionary(writer);
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}
}
