package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.merger.PdfTextValue;
import com.dravomex.dynamicpdf.text.FormFont;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The interactive form of a document (the AcroForm dictionary): its fields, the fonts they use
 * (DR), the default appearance, NeedAppearances, SigFlags and the calculation order.
 */
public class Form extends Resource
{
	/** The fonts of the form's resources (DR), named F and their object number. */
	public static class FontResources
	{
		private final LinkedHashSet<FormFont> fonts = new LinkedHashSet<FormFont>();

		public void addFont(FormFont font)
		{
			fonts.add(font);
		}

		void draw(DocumentWriter writer)
		{
			writer.writeDictionaryOpen();
			writer.writeName("Font");
			writer.writeDictionaryOpen();
			for (FormFont font : fonts)
			{
				int number = writer.getResources().add(font);
				writer.writeName("F" + number);
				writer.writeReference(number);
			}
			writer.writeDictionaryClose();
			writer.writeDictionaryClose();
		}
	}

	private final FormFieldList fields = new FormFieldList(this, null);
	private final FontResources fontResources = new FontResources();
	private final SignatureFlags signatureFlags = new SignatureFlags(0);
	private final List<FormField> calculationOrder = new ArrayList<FormField>();
	private boolean needsAppearances;
	private int requiredLicense;
	private FormFont defaultFont = FormFont.HELVETICA;
	private float defaultFontSize = 12;
	private FormFieldAlign defaultAlign = FormFieldAlign.LEFT;

	public FormFieldList getFields()
	{
		return fields;
	}

	/** When set, viewers build the fields' appearances and the fields are written without them. */
	public void setNeedsAppearances(boolean needsAppearances)
	{
		this.needsAppearances = needsAppearances;
	}

	public boolean needsAppearances()
	{
		return needsAppearances;
	}

	/** The document is written unmarked only when the licence manager also holds this licence. */
	public void requireLicense(int license)
	{
		requiredLicense = Math.max(requiredLicense, license);
	}

	public int getRequiredLicense()
	{
		return requiredLicense;
	}

	public FormFont getDefaultFont()
	{
		return defaultFont;
	}

	public void setDefaultFont(FormFont defaultFont)
	{
		this.defaultFont = defaultFont;
	}

	public float getDefaultFontSize()
	{
		return defaultFontSize;
	}

	public void setDefaultFontSize(float defaultFontSize)
	{
		this.defaultFontSize = defaultFontSize;
	}

	public FormFieldAlign getDefaultAlign()
	{
		return defaultAlign;
	}

	public FontResources getFontResources()
	{
		return fontResources;
	}

	public SignatureFlags getSignatureFlags()
	{
		return signatureFlags;
	}

	public List<FormField> getCalculationOrder()
	{
		return calculationOrder;
	}

	/** Writes DR: the form's fonts. */
	public void writeResources(DocumentWriter writer)
	{
		writer.writeName("DR");
		fontResources.draw(writer);
	}

	/** Writes DR as a reference to the given resources. */
	public void writeResource(DocumentWriter writer, Resource resource)
	{
		if (resource != null)
		{
			writer.writeName("DR");
			writer.writeReference(writer.getResources().add(resource));
		}
	}

	/** Writes DA as the given text, when there is one. */
	public void writeTextValue(DocumentWriter writer, PdfTextValue text)
	{
		if (text != null)
		{
			writer.writeName("DA");
			text.draw(writer);
		}
	}

	/** Adds the carried annotations that go on the page to its Annots. */
	public void addAnnotations(PageWriter content, DocumentWriter writer)
	{
		addAnnotations(fields, content, writer);
	}

	private static void addAnnotations(FormFieldList list, PageWriter content, DocumentWriter writer)
	{
		for (FormField field : list.fields)
		{
			if (field.getAnnotationPage() == content.getPageIndex())
			{
				content.addAnnotation(writer.getResources().add(field));
			}
			if (field.hasChildFields())
			{
				addAnnotations(field.getChildFields(), content, writer);
			}
		}
	}

	/** Writes DA: the font, its size (0: fitted to the field) and the text colour. */
	public void writeDefaultAppearance(DocumentWriter writer, FormFont font, float fontSize, DeviceColor color)
	{
		fontResources.addFont(font);
		final StringBuilder da = new StringBuilder("/F" + writer.getResources().add(font) + " ");
		PageWriter colour = new PageWriter(writer, null)
		{
			public void writeOperator(float[] operands, String operator)
			{
				for (float f : operands)
				{
					da.append(DocumentWriter.formatNumber(f)).append(' ');
				}
				da.append(operator);
			}
		};
		colour.writeOperator(new float[] {fontSize}, "Tf ");
		color.drawFill(colour);
		writer.writeName("DA");
		writer.writeText(da.toString().trim());
	}

	public void draw(DocumentWriter writer)
	{
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName("Fields");
		writer.writeArrayOpen();
		for (FormField field : fields.fields)
		{
			writer.writeReference(writer.getResources().add(field));
		}
		writer.writeArrayClose();
		if (needsAppearances)
		{
			writer.writeName("NeedAppearances");
			writer.writeBoolean(true);
		}
		if (signatureFlags.getValue() != 0)
		{
			writer.writeName("SigFlags");
			writer.writeNumber(signatureFlags.getValue());
		}
		if (!calculationOrder.isEmpty())
		{
			writer.writeName("CO");
			writer.writeArrayOpen();
			for (FormField field : calculationOrder)
			{
				writer.writeReference(writer.getResources().add(field));
			}
			writer.writeArrayClose();
		}
		writeResources(writer);
		writeDefaultAppearance(writer, defaultFont, 0, Grayscale.getBlack());
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}
}
