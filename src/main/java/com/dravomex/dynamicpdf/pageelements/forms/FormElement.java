package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.AreaDimensions;
import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.forms.Form;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.text.FormFont;

/**
 * A form field placed on a page. Drawn, it adds its widget to the document's form and to the
 * page's annotations; a widget whose name is already in the form becomes a kid of that field.
 * The border is black and solid, the text black, and there is no background unless set; a font
 * or size not set is the form's default.
 */
public abstract class FormElement extends PageElement
{
	// opaque flow flag read by the widgets; it stays false
	public static boolean alternateFlow;

	private final String name;
	private float x;
	private float y;
	private float width;
	private float height;
	private RgbColor backgroundColor;
	private DeviceColor borderColor = Grayscale.getBlack();
	private BorderStyle borderStyle = BorderStyle.SOLID;
	private DeviceColor textColor = Grayscale.getBlack();
	private FormFont font;
	private float fontSize;
	private String toolTip;
	private String mappingName;
	private int rotate;
	private AnnotationFlags annotationFlags = AnnotationFlags.DEFAULT;
	private boolean readOnly;
	private boolean required;
	private boolean noExport;

	protected FormElement(String name, float x, float y, float width, float height)
	{
		this.name = name;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public String getName()
	{
		return name;
	}

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}

	public float getWidth()
	{
		return width;
	}

	public float getHeight()
	{
		return height;
	}

	public RgbColor getBackgroundColor()
	{
		return backgroundColor;
	}

	public void setBackgroundColor(RgbColor backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	public DeviceColor getBorderColor()
	{
		return borderColor;
	}

	public void setBorderColor(DeviceColor borderColor)
	{
		this.borderColor = borderColor;
	}

	public BorderStyle getBorderStyle()
	{
		return borderStyle;
	}

	public void setBorderStyle(BorderStyle borderStyle)
	{
		this.borderStyle = borderStyle;
	}

	public DeviceColor getTextColor()
	{
		return textColor;
	}

	public void setTextColor(DeviceColor textColor)
	{
		this.textColor = textColor;
	}

	public FormFont getFont()
	{
		return font;
	}

	public void setFont(FormFont font)
	{
		this.font = font;
	}

	public float getFontSize()
	{
		return fontSize;
	}

	public void setFontSize(float fontSize)
	{
		this.fontSize = fontSize;
	}

	public String getToolTip()
	{
		return toolTip;
	}

	public void setToolTip(String toolTip)
	{
		this.toolTip = toolTip;
	}

	public String getMappingName()
	{
		return mappingName;
	}

	public void setMappingName(String mappingName)
	{
		this.mappingName = mappingName;
	}

	public int getRotate()
	{
		return rotate;
	}

	public AnnotationFlags getAnnotationFlags()
	{
		return annotationFlags;
	}

	public void setAnnotationFlags(AnnotationFlags annotationFlags)
	{
		this.annotationFlags = annotationFlags;
	}

	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}

	public void setRequired(boolean required)
	{
		this.required = required;
	}

	public void setNoExport(boolean noExport)
	{
		this.noExport = noExport;
	}

	/** The field flags: read-only, required, no-export and those of the kind of field. */
	public FormFieldFlags getFieldFlags()
	{
		return new FormFieldFlags((readOnly ? FormFieldFlags.READONLY.getValue() : 0)
				| (required ? FormFieldFlags.REQUIRED.getValue() : 0)
				| (noExport ? FormFieldFlags.NOEXPORT.getValue() : 0) | getKindFlags());
	}

	int getKindFlags()
	{
		return 0;
	}

	/** Whether a font size of 0 stays 0 (the size is then fitted to the field). */
	boolean fitsFontSize()
	{
		return false;
	}

	public void draw(PageWriter writer)
	{
		DocumentWriter documentWriter = writer.getDocumentWriter();
		Form form = documentWriter.getDocument().getForm();
		if (font == null)
		{
			font = form.getDefaultFont();
		}
		if (fontSize <= 0 && !fitsFontSize())
		{
			fontSize = form.getDefaultFontSize();
		}
		AreaDimensions d = writer.getDimensions();
		FormField widget = createWidget(form.getFields(), d.getPdfX(x), d.getPdfY(y + height), d.getPdfX(x + width),
				d.getPdfY(y), writer.getPageIndex());
		writer.addAnnotation(documentWriter.getResources().add(widget));
	}

	/** Gives the widget the element's tool tip and mapping name. */
	void nameWidget(FormField widget)
	{
		if (toolTip != null)
		{
			widget.setAlternateName(toolTip);
		}
		if (mappingName != null)
		{
			widget.setMappingName(mappingName);
		}
	}

	/** Writes the entries of the widget annotation: Type, Subtype, F, P, Rect and the border style. */
	void drawWidgetEntries(DocumentWriter writer, float left, float bottom, float right, float top, int pageIndex)
	{
		writer.writeName(Resource.text_Type);
		writer.writeName(FormField.text_Annot);
		writer.writeName(Resource.text_SubType);
		writer.writeName(FormField.text_Widget);
		if (annotationFlags != AnnotationFlags.DEFAULT)
		{
			writer.writeName((byte) 'F');
			writer.writeNumber(annotationFlags.getValue());
		}
		writer.writeName((byte) 'P');
		writer.writeReferenceShallow(writer.getPageObject(pageIndex));
		writer.writeName(FormField.text_Rect);
		writer.writeArrayOpen();
		writer.writeNumber(left);
		writer.writeNumber(bottom);
		writer.writeNumber(right);
		writer.writeNumber(top);
		writer.writeArrayClose();
		if (borderStyle != null)
		{
			borderStyle.draw(writer);
		}
	}

	/** Opens MK and writes the border (BC) and background (BG) colours; the caller closes it. */
	void openAppearanceCharacteristics(DocumentWriter writer)
	{
		writer.writeName(FormField.text_MK);
		writer.writeDictionaryOpen();
		if (borderColor != null)
		{
			writer.writeName(FormField.text_BC);
			borderColor.drawArray(writer);
		}
		if (backgroundColor != null)
		{
			writer.writeName(FormField.text_BG);
			backgroundColor.drawArray(writer);
		}
	}

	/** Creates the widget with its rectangle in PDF coordinates and adds it to the form's fields. */
	abstract FormField createWidget(FormFieldList fields, float left, float bottom, float right, float top, int pageIndex);

	/** Adds the widget to the fields, or as a kid of the given field of the same name. */
	static void addWidget(FormFieldList fields, FormField sameName, FormField widget)
	{
		if (sameName == null)
		{
			fields.add(widget);
		}
		else
		{
			widget.prepareAsChild();
			sameName.getChildFields().add(widget);
		}
	}
}
