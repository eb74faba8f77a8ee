package com.dravomex.dynamicpdf.io.forms;

import com.dravomex.dynamicpdf.AreaDimensions;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.io.WriterInfo;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;
import com.dravomex.dynamicpdf.pageelements.forms.FormElement;
import com.dravomex.dynamicpdf.text.FormFont;

/**
 * The appearance stream of a field's widget: a form XObject the size of the field. The
 * operators named write_ take PDF coordinates within the field (y up), except write_re, m, l and
 * c, which take the field's element coordinates (y down from its top), as text lines do.
 */
public abstract class FormFieldAppearance extends PageWriter
{
	/** The bytes of a content stream, written as they are. */
	public class ContentStream
	{
		public void ensureCapacity(int count)
		{
		}

		public void writeByte(byte b)
		{
			write(String.valueOf((char) (b & 255)));
		}
	}

	protected FormElement formfield;
	protected float width;
	protected float height;
	// opaque flow flag; it stays 0
	protected int flag;
	private final DocumentWriter docWriter;
	private final ContentStream contentStream = new ContentStream();
	private boolean textUsed;

	public FormFieldAppearance(FormElement formfield, float width, float height, DocumentWriter docWriter,
			WriterInfo info)
	{
		super(docWriter, null);
		this.formfield = formfield;
		this.width = width;
		this.height = height;
		this.docWriter = docWriter;
		final float fieldHeight = formfield.getHeight();
		setDimensions(new AreaDimensions()
		{
			public float getPdfX(float x)
			{
				return x;
			}

			public float getPdfY(float y)
			{
				return fieldHeight - y;
			}
		});
	}

	public abstract void drawContents();

	/** Ends the content: closes an open text object. */
	public void finishContents()
	{
		setGraphicsMode();
	}

	public void setTextUsed(boolean textUsed)
	{
		this.textUsed = textUsed;
	}

	/** The font joins the form's resources (DR), where viewers look for it. */
	public void addFontResource(FormFont font)
	{
		docWriter.getDocument().getForm().getFontResources().addFont(font);
	}

	public ContentStream getContentStream()
	{
		return contentStream;
	}

	/** The width of the border line: 1 when the field has a border style. */
	public float getBorderWidth()
	{
		return formfield.getBorderStyle() == null ? 0 : 1;
	}

	/** Sets the line for the border; an underline border also draws its line's path. */
	public void drawBorderStyle(BorderStyle style)
	{
		setLineWidth(getBorderWidth());
		if (style.getType() == 'D')
		{
			write_d(3, 0);
		}
		else if (style.getType() == 'U')
		{
			write_m_(0, formfield.getHeight() - 0.5f);
			write_l_(formfield.getWidth(), formfield.getHeight() - 0.5f);
		}
	}

	public void write_q_()
	{
		write_q_(true);
	}

	public void write_Q()
	{
		write_Q(true);
	}

	public void write_W()
	{
		write("W\n");
	}

	public void write_n()
	{
		write("n\n");
	}

	public void write_BT()
	{
		setTextMode();
	}

	public void write_ET()
	{
		setGraphicsMode();
	}

	public void write_BMC()
	{
		write("/Tx BMC\n");
	}

	public void write_EMC()
	{
		write("EMC\n");
	}

	public void write_Tf(FormFont font, float size)
	{
		setFont(font, size);
	}

	public void write_Td_(float x, float y)
	{
		writeOperator(new float[] {x, y}, "Td");
	}

	public void write_Tj_(char[] text, boolean rightToLeft)
	{
		write_Tj_(text, 0, text.length, rightToLeft);
	}

	public void write_rg_(RgbColor color)
	{
		color.drawFill(this);
	}

	public void write_g_(Grayscale gray)
	{
		gray.drawFill(this);
	}

	/** A dash pattern of one length. */
	public void write_d(float dash, float phase)
	{
		write("[" + DocumentWriter.formatNumber(dash) + "] " + DocumentWriter.formatNumber(phase) + " d\n");
	}

	protected void drawStreamEntries(DocumentWriter writer)
	{
		writer.writeName(text_Type);
		writer.writeName("XObject");
		writer.writeName(text_SubType);
		writer.writeName("Form");
		writer.writeName("BBox");
		writer.writeArrayOpen();
		writer.writeNumber0();
		writer.writeNumber0();
		writer.writeNumber(formfield.getWidth());
		writer.writeNumber(formfield.getHeight());
		writer.writeArrayClose();
		writer.writeName("Resources");
		drawResources(writer);
	}
}
