/*
 * Parses one field dictionary from a source PDF into cached values such as the name, flags, box,
 * value, appearance and resources, building child fields from an array entry with this field as
 * their parent. create picks the subclass from a type-selecting entry or, without one, from the
 * parent's class. Resource, default appearance, alignment, flags and value lookups fall back up
 * the parent chain, then to form defaults, NONE for flags or an empty string for the value.
 * resolveFormField and addFormField build matching output fields, creating missing ancestors first
 * so the output tree mirrors the source.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldAlign;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.PdfPageList;
import com.dravomex.dynamicpdf.merger.PdfObject;
import com.dravomex.dynamicpdf.merger.ArrayObject;
import com.dravomex.dynamicpdf.merger.BoxEntry;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.NameObject;
import com.dravomex.dynamicpdf.merger.IntObject;
import com.dravomex.dynamicpdf.merger.PdfIndirectRef;
import com.dravomex.dynamicpdf.merger.PdfTextValue;
import com.dravomex.dynamicpdf.merger.DictEntry;
import com.dravomex.dynamicpdf.merger.PdfDictResource;
import com.dravomex.dynamicpdf.pageelements.IArea;
import com.dravomex.dynamicpdf.pageelements.ICoordinate;
import com.dravomex.dynamicpdf.pageelements.Label;

public class PdfFormField {

  /**
   * Static and public, so one setting applies to every field and to the other classes that read
   * it. While clear, the do-while loops guarded by it run only for non-empty input and each
   * constructor case handles just its own key.
   */
  public static boolean altFlow;

  /**
   * Position given by the creator; MergedCheckBoxField matches merged children to source children
   * by comparing these indexes.
   */
  private int index;
  private PdfDictionary dictionary;
  private PdfFormField parent;
  /**
   * Stays null when the dictionary has no child array entry; hasChildFields treats null and empty
   * alike.
   */
  private PdfFormFieldList childFields = null;

  private PdfTextValue name = null;
  private NameObject appearanceState = null;
  private BoxEntry box = null;
  private IntObject flags = null;

  /**
   * Set by the type check in the constructor; getOriginalPageNumber returns -1 unless it is true.
   */
  private boolean onPage = false;
  private boolean widget = false;

  private PdfForm form;

  private Resource resource = null;
  private PdfTextValue defaultAppearance = null;
  private IntObject alignment = null;
  private PdfTextValue alternateName = null;
  private PdfTextValue mappingName = null;
  private PdfObject valueEntry = null;
  private PdfObject defaultValue = null;
  private PdfDictionary additionalActions = null;
  private PdfDictionary appearance = null;
  private PdfIndirectRef pageRef = null;

  /**
   * Walks the dictionary's entries once, matching each key's hash against the known keys and
   * storing the value in its field; most matched entries are also marked not included, and
   * unmatched keys are left alone. With altFlow clear and an empty dictionary it returns with only
   * the form, index, dictionary and parent set.
   */
  PdfFormField(ObjectResolver r, PdfForm form, int index, PdfFormField parent, PdfDictionary dictionary) {

    this.form = form;
    this.index = index;
    this.dictionary = dictionary;
    this.parent = parent;

    DictEntry e = dictionary.getFirstEntry();
    if (altFlow) {
      Resource.altFlow ^= true;
    } else if (e == null) {
      return;
    }

    do {

      // While altFlow is set, each case falls through into the next one.
      switch (e.getKey().getHash()) {

      // The flag is set only when the value's hash matches too; any other value leaves it false.
      case 5479461:
        if (((NameObject) e.getValue()).getHash() != 29027316) {
          break;
        }
        this.onPage = true;
        if (!altFlow) {
          break;
        }
      case 332800284:
        if (((NameObject) e.getValue()).getHash() != 396773841) {
          break;
        }
        // isWidget also needs onPage (Type Annot), so Subtype Widget alone does not make it one.
        this.widget = true;
        if (!altFlow) {
          break;
        }
      // This key is excluded from output without keeping its value.
      case 277293402:
        e.setIncluded(false);
        if (!altFlow) {
          break;
        }
      // Only an indirect reference is kept as the page reference; the entry is excluded whatever
      // its type.
      case 16:
        if (e.getValue() instanceof PdfIndirectRef) {
          this.pageRef = (PdfIndirectRef) e.getValue();
        }
        e.setIncluded(false);
        if (!altFlow) {
          break;
        }
      // Children are built here, inside this constructor, so a child's constructor sees this
      // parent with only the entries that precede this key already parsed; the cast requires an
      // array value.
      case 3053875:
        e.setIncluded(false);
        this.childFields = new PdfFormFieldList(r, form, this, (ArrayObject) e.getValue());
        if (!altFlow) {
          break;
        }
      case 20:
        e.setIncluded(false);
        this.name = (PdfTextValue) e.getValue();
        if (!altFlow) {
          break;
        }
      case 22:
        e.setIncluded(false);
        // Resolved through r so an indirect value is followed; getValueEntry returns this
        // resolved object.
        this.valueEntry = e.getValue().resolve(r);
        if (!altFlow) {
          break;
        }
      case 4872436:
        // The box, default value and additional actions are kept but not marked excluded.
        this.box = new BoxEntry((ArrayObject) e.getValue());
        if (!altFlow) {
          break;
        }
      case 422:
        e.setIncluded(false);
        this.flags = (IntObject) e.getValue();
        if (!altFlow) {
          break;
        }
      case 1301:
        e.setIncluded(false);
        this.alternateName = (PdfTextValue) e.getValue();
        if (!altFlow) {
          break;
        }
      case 1293:
        e.setIncluded(false);
        this.mappingName = (PdfTextValue) e.getValue();
        if (!altFlow) {
          break;
        }
      case 278:
        this.defaultValue = e.getValue();
        if (!altFlow) {
          break;
        }
      case 65:
        this.additionalActions = (PdfDictionary) e.getValue().resolve(r);
        if (!altFlow) {
          break;
        }
      case 80:
        e.setIncluded(false);
        this.appearance = (PdfDictionary) e.getValue().resolve(r);
        if (!altFlow) {
          break;
        }
      case 83:
        e.setIncluded(false);
        this.appearanceState = (NameObject) e.getValue();
        if (!altFlow) {
          break;
        }
      // A direct dictionary becomes a PdfDictResource, an indirect reference is read through its
      // own document's parser, and any other value leaves resource null while still excluding the
      // entry.
      case 274:
        e.setIncluded(false);
        if (e.getValue() instanceof PdfDictionary) {
          this.resource = new PdfDictResource(e.getValue());
          if (!altFlow) {
            break;
          }
        }
        if (!(e.getValue() instanceof PdfIndirectRef)) {
          break;
        }
        PdfIndirectRef rr = (PdfIndirectRef) e.getValue();
        this.resource = rr.getDocument().getParser().getIndirectObject(rr).getResource();
        if (!altFlow) {
          break;
        }
      case 257:
        e.setIncluded(false);
        this.defaultAppearance = (PdfTextValue) e.getValue();
        if (!altFlow) {
          break;
        }
      case 17:
        e.setIncluded(false);
        this.alignment = (IntObject) e.getValue();
        break;
      default:
        break;
      }

      e = e.getNext();
    } while (e != null);
  }

  /**
   * Looks for the entry whose value selects the subclass and marks it excluded as soon as it is
   * found, even when the value matches no known type; an unmatched value lets the scan continue.
   * Without a match, a child takes its parent's subclass, and a root or a child of a plain field
   * becomes a plain PdfFormField. The chosen subclass constructor reads the whole dictionary
   * again.
   */
  public static PdfFormField create(ObjectResolver resolver, PdfForm form, int index, PdfFormField parent,
      PdfDictionary dictionary) {

    DictEntry e = dictionary.getFirstEntry();
    if (altFlow || e != null) {

      do {

        if (e.getKey().getHash() == 404) {

          e.setIncluded(false);

          switch (((NameObject) e.getValue()).getHash()) {

          case 1336:
            return new PdfTextField(resolver, form, index, parent, dictionary);
          case 232:
            return new PdfChoiceField(resolver, form, index, parent, dictionary);
          case 11566:
            return new PdfButtonField(resolver, form, index, parent, dictionary);
          case 80487:
            return new PdfSignatureField(resolver, form, index, parent, dictionary);

          }

        }
        e = e.getNext();
      } while (e != null);
    }

    if (parent != null) {

      if (parent instanceof PdfTextField) {

        return new PdfTextField(resolver, form, index, parent, dictionary);

      } else if (parent instanceof PdfButtonField) {

        return new PdfButtonField(resolver, form, index, parent, dictionary);

      } else if (parent instanceof PdfChoiceField) {

        return new PdfChoiceField(resolver, form, index, parent, dictionary);

      } else if (parent instanceof PdfSignatureField) {

        return new PdfSignatureField(resolver, form, index, parent, dictionary);

      }
    }

    return new PdfFormField(resolver, form, index, parent, dictionary);

  }

  /**
   * Walks up parents until one has its own resource, ending at the form's resource for a root;
   * getDefaultAppearance and getAlignment follow the same order.
   */
  Resource getResource() {
    if (this.resource != null) {

      return this.resource;

    } else if (getParent() != null) {

      return getParent().getResource();

    } else {

      return getForm().getResource();

    }
  }

  /**
   * The base version ignores index; the text and signature subclasses pass it to their merged
   * fields.
   */
  FormField createFormField(int index) {

    return new MergedFormField(this);
  }

  /**
   * Finds or creates the output field for this source field, resolving ancestors first so a
   * missing chain is built from the root down. An existing field is reused only if it has the same
   * name and was made from this very source object; otherwise a new one with index -1 is added
   * beside it. Names compared are partial names, so an unnamed field is looked up as an empty
   * string.
   */
  FormField resolveFormField(FormFieldList fields, Document document) {

    FormField r = null;
    FormField n = null;

    if (this.parent == null) {

      n = fields.getFormField(getName());
      if (n == null || n.getSourceField() != this) {

        r = createFormField(-1);
        fields.add(r);

        return r;
      }

      return n;
    }

    FormField p = this.parent.resolveFormField(fields, document);

    n = p.getChildFields().getFormField(getName());

    if (n == null || n.getSourceField() != this) {

      r = createFormField(-1);
      p.getChildFields().add(r);

    } else {

      return n;

    }

    return r;

  }

  /**
   * Always creates a new output field for page pn, even if one exists, so two calls add two
   * entries; only the parent chain is reused through resolveFormField.
   */
  public FormField addFormField(FormFieldList fields, Document document, int pn) {

    FormField p = null;
    FormField n = null;

    if (this.parent == null) {

      n = createFormField(pn);
      n.setAnnotationPage(pn);
      fields.add(n);

      return n;
    }

    p = this.parent.resolveFormField(fields, document);
    n = createFormField(pn);
    n.setAnnotationPage(pn);

    p.getChildFields().add(n);

    return n;

  }

  void drawEntries(DocumentWriter w) {

    this.dictionary.drawEntries(w);
  }

  PdfTextValue getDefaultAppearance() {

    if (this.defaultAppearance != null) {

      return this.defaultAppearance;

    } else if (getParent() != null) {

      return getParent().getDefaultAppearance();

    } else {

      return getForm().getDefaultAppearance();

    }
  }

  IntObject getAlignment() {

    if (this.alignment != null) {

      return this.alignment;

    } else if (getParent() != null) {

      return getParent().getAlignment();

    } else {

      return getForm().getDefaultAlignment();

    }
  }

  /**
   * Each createLabel overload sizes the label to the field box, places it at getX and getY plus
   * any given offsets, and adds it to the page's elements before returning it.
   */
  public Label createLabel(Page p, float x, float y, String t, Font f, float s) {

    Label l = new Label(t, getX(p) + x, getY(p) + y, getWidth(), getHeight(), f, s);

    p.getElements().add(l);

    return l;
  }

  public Label createLabel(Page p, float x, float y, String t, Font f, float s, TextAlign ta) {

    Label l = new Label(t, getX(p) + x, getY(p) + y, getWidth(), getHeight(), f, s, ta);

    p.getElements().add(l);

    return l;

  }

  public Label createLabel(Page p, float x, float y, String t, Font f, float s, TextAlign ta,
      Color c) {

    Label l = new Label(t, getX(p) + x, getY(p) + y, getWidth(), getHeight(), f, s, ta, c);

    p.getElements().add(l);

    return l;
  }

  public Label createLabel(Page p, String t, Font f, float s) {

    Label l = new Label(t, getX(p), getY(p), getWidth(), getHeight(), f, s);

    p.getElements().add(l);

    return l;

  }

  public Label createLabel(Page p, String t, Font f, float s, TextAlign ta) {

    Label l = new Label(t, getX(p), getY(p), getWidth(), getHeight(), f, s, ta);

    p.getElements().add(l);

    return l;
  }

  public Label createLabel(Page p, String t, Font f, float s, TextAlign ta, Color c) {

    Label l = new Label(t, getX(p), getY(p), getWidth(), getHeight(), f, s, ta, c);

    p.getElements().add(l);

    return l;
  }

  /**
   * A missing alignment anywhere in the chain, and any value other than 1 or 2, gives LEFT.
   */
  FormFieldAlign getFormFieldAlign() {

    IntObject ff = getAlignment();

    if (ff == null) {
      return FormFieldAlign.LEFT;
    }

    switch (ff.getValue()) {

    case 0:
      return FormFieldAlign.LEFT;
    case 1:
      return FormFieldAlign.CENTER;
    case 2:
      return FormFieldAlign.RIGHT;
    default:
      return FormFieldAlign.LEFT;

    }

  }

  public int getIndex() {
    return this.index;
  }

  public PdfDictionary getAnnotation() {

    return this.dictionary;
  }

  PdfTextValue getNameEntry() {

    return this.name;
  }

  public PdfFormFieldList getChildFields() {
    return this.childFields;
  }

  /**
   * Inherits the flags of the nearest ancestor that has them; a root without any gets NONE.
   */
  public FormFieldFlags getFlags() {

    if (this.flags == null) {

      if (this.parent != null) {

        return this.parent.getFlags();

      } else {

        return FormFieldFlags.NONE;
      }
    }

    // Only exact single-bit values map to the shared constants; any other value, such as 4097
    // (4096 plus 1), gets a new FormFieldFlags instance.
    switch (this.flags.getValue()) {

    case 0:
      return FormFieldFlags.NONE;
    case 1:
      return FormFieldFlags.READONLY;
    case 2:
      return FormFieldFlags.REQUIRED;
    case 4:
      return FormFieldFlags.NOEXPORT;
    case 4096:
      return FormFieldFlags.MULTILINE;
    case 8192:
      return FormFieldFlags.PASSWORD;
    case 16384:
      return FormFieldFlags.NOTOGGLETOOFF;
    case 32768:
      return FormFieldFlags.RADIO;
    case 65536:
      return FormFieldFlags.PUSHBUTTON;
    case 131072:
      return FormFieldFlags.COMBO;
    case 262144:
      return FormFieldFlags.EDIT;
    case 524288:
      return FormFieldFlags.SORT;
    case 1048576:
      return FormFieldFlags.FILESELECT;
    case 2097152:
      return FormFieldFlags.MULTISELECT;
    case 4194304:
      return FormFieldFlags.DONOTSPELLCHECK;
    case 8388608:
      return FormFieldFlags.DONOTSCROLL;
    case 16777216:
      return FormFieldFlags.COMB;
    case 33554432:
      return FormFieldFlags.RADIOSINUNISON;
    case 67108864:
      return FormFieldFlags.COMMITONSELCHANGE;
    case 134217728:
      return FormFieldFlags.RICHTEXT;
    default:
      return new FormFieldFlags(this.flags.getValue());

    }

  }

  protected PdfForm getForm() {
    return this.form;
  }

  /**
   * Joins partial names with dots; a field without its own name takes its parent's full name.
   * Example: root a, child b and an unnamed grandchild give a.b. A root without a name gives an
   * empty string.
   */
  public String getFullName() {

    if (this.parent == null) {

      return getName();

    } else if (this.name == null) {

      return this.parent.getFullName();

    } else {

      return this.parent.getFullName() + '.' + getName();

    }
  }

  /**
   * Needs the box entry; width and height are differences of its edges, in source units.
   */
  public float getHeight() {

    return this.box.getTop().toFloat() - this.box.getBottom().toFloat();
  }

  public String getName() {

    if (this.name == null) {

      return "";

    } else {

      return this.name.getText();

    }
  }

  /**
   * Returns a one-based page number. A stored page reference is resolved through the parser;
   * otherwise each page's annotations are searched for this object. Example: found on the page at
   * index 2 gives 3.
   */
  public int getOriginalPageNumber() {

    if (this.onPage) {

      if (this.pageRef != null) {

        return this.dictionary.getSource().getPdfDocument().getParser()
            .getIndirectObject(this.pageRef.getObjectNumber()).getPage().getPageIndex() + 1;

      } else {

        PdfPageList pages = this.dictionary.getSource().getPdfDocument().getPages();
        int i = 0;
        if (altFlow || i < pages.getSize()) {

          do {
            if (pages.getPdfPage(i).getAnnotations().contains(this)) {

              return i + 1;
            }
          } while (++i < pages.getSize());
        }
      }
    }

    // Also the result when the dictionary is not an annotation or no page holds it.
    return -1;
  }

  protected PdfFormField getParent() {
    return this.parent;
  }

  /**
   * A plain field has no value of its own: a root gives an empty string and any other field asks
   * its parent; PdfTextField overrides this.
   */
  public String getValue() {

    if (this.parent == null) {

      return "";

    } else {

      return this.parent.getValue();

    }

  }

  public float getWidth() {

    return this.box.getRight().toFloat() - this.box.getLeft().toFloat();
  }

  /**
   * Offsets the box's left edge by the page body's left edge.
   */
  public float getX(Page p) {

    return (this.box.getLeft().toFloat()) - p.getDimensions().getBody().getLeft();
  }

  /**
   * Flips from bottom-up box coordinates to a top-down position: for an edge bottom of 792, a box
   * top of 700 and a top margin of 36, the result is 56.
   */
  public float getY(Page p) {

    return p.getDimensions().getEdge().getBottom() - this.box.getTop().toFloat()
        - p.getDimensions().getTopMargin();
  }

  PdfTextValue getAlternateName() {

    return this.alternateName;
  }

  public boolean hasChildFields() {

    return this.childFields != null && this.childFields.getSize() > 0;
  }

  PdfTextValue getMappingName() {

    return this.mappingName;
  }

  PdfDictionary getAppearance() {

    return this.appearance;
  }

  NameObject getAppearanceState() {

    return this.appearanceState;
  }

  PdfObject getValueEntry() {

    return this.valueEntry;
  }

  PdfObject getDefaultValue() {

    return this.defaultValue;
  }

  boolean isOnPage() {

    return this.onPage;
  }

  boolean isWidget() {

    // A widget annotation only when both Type Annot and Subtype Widget were seen.
    return (this.widget && this.onPage);

  }

  /**
   * Sizes an area element to the box and moves a coordinate element to getX and getY; an element
   * implementing both gets both, and one implementing neither is left untouched.
   */
  public void positionPageElement(PageElement e, Page p) {

    if (e instanceof IArea) {

      ((IArea) e).setWidth(getWidth());
      ((IArea) e).setHeight(getHeight());
    }

    if (e instanceof ICoordinate) {
      ((ICoordinate) e).setX(getX(p));
      ((ICoordinate) e).setY(getY(p));
    }
  }

}
