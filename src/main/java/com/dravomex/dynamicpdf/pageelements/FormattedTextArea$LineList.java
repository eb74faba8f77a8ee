/*
 * Parses marked-up text into a list of laid-out lines in one pass that the constructor starts.
 * parse calls parseData repeatedly, which reads either a word, with its embedded entities and
 * tags, or a whitespace run. Characters collect in a segment of one style, commitSegmentToWord
 * moves the segment into the WordBuffer currentWords, and commitWordToLine moves the word onto
 * currentLine, opening a new line when it does not fit. Tags replace currentStyle with a new style
 * and keep earlier paragraph, font, line and rise values on stacks for their end tags. addLine
 * finalizes each line into totalHeight, which getLineCount, getRequiredHeight and getTextHeight
 * later use to split the lines across areas.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.FontFamily;
import com.dravomex.dynamicpdf.LineLeadingType;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.TextAlign;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

/**A <code>FormattedTextArea.LineList</code> represents a set of {@link FormattedTextArea$Line} objects
 * in a {@link FormattedTextArea}
*/
public class FormattedTextArea$LineList
{
    private ArrayList lines;
    private FormattedTextArea container;
    private FormattedTextAreaStyle currentStyle;
    /**
     * The markup being parsed; parsing writes into it, putting entity characters in place of their
     * ';' and plain spaces over collapsed whitespace, and segments refer to ranges of it by start
     * and length.
     */
    private char[] text;
    private Stack lineStyleStack;
    private Stack paragraphStack;
    private Stack fontStack;
    private Stack subscriptStack;
    private Stack riseStack;
    /**
     * Index in text where the segment being built begins; each segment covers one contiguous range
     * starting here.
     */
    private int wordStart;
    /**
     * segment fields hold characters not yet committed to a segment, word fields total the
     * segments already in currentWords, and space fields count whitespace trailing the pending
     * segment.
     */
    private int segmentLength;
    private float segmentWidth;
    private int wordChars;
    private float wordWidth;
    private int spaceChars;
    private float spaceWidth;
    /**
     * Running height of every finalized line including paragraph spacing, updated through
     * finalizeLine.
     */
    private float totalHeight;
    /**
     * Raised by style changes that may alter the font, so glyphWidth fetches the font again
     * instead of using cachedFont.
     */
    private boolean fontDirty;
    private Font cachedFont;
    /**
     * Lets a segment made only by a space entity survive commitSegmentToWord, which drops
     * whitespace-only segments in some positions.
     */
    private boolean hasSpaceEntity;
    private FormattedTextArea$Line currentLine;
    private WordBuffer currentWords;
    private int pos;
    private boolean newParagraph;
    float extraHeight;
    private final FormattedTextArea owner;
    /**
     * True until the first word is committed; while it holds, a one-segment word skips the fit
     * check in commitWordToLine.
     */
    private boolean hardReturnPending;

    public FormattedTextArea$LineList(FormattedTextArea parent, FormattedTextArea container, char[] text, int start)
    {
        int flow = RotatingPageElement.flowState;
        owner = parent;
        hardReturnPending = true;
        fontStack = new Stack();
        paragraphStack = new Stack();
        lineStyleStack = new Stack();
        riseStack = null;
        subscriptStack = null;
        pos = 0;
        this.container = null;
        currentStyle = null;
        this.text = null;
        lines = new ArrayList();
        cachedFont = null;
        currentLine = null;
        currentWords = null;
        newParagraph = true;
        fontDirty = true;
        hasSpaceEntity = false;
        wordStart = 0;
        segmentLength = 0;
        segmentWidth = 0;
        wordChars = 0;
        wordWidth = 0;
        spaceChars = 0;
        spaceWidth = 0;
        totalHeight = 0;
        extraHeight = 0;

        this.container = container;
        this.text = text;
        pos = start;
        
        // currentStyle starts from a new style built from the area's style, and each tag builds
        // another rather than changing it.
        currentStyle = new FormattedTextAreaStyle(container.getStyle());
        currentWords = new WordBuffer(parent,currentStyle);
        // With no current line yet, addLine only opens the first line, marked as a paragraph start
        // because newParagraph starts true.
        addLine(false, true);
        
        parse();
        if (Resource.flowSwitch)
        {
            RotatingPageElement.flowState = flow + 1;
        }
    }
        
    /**
     * Width of text[pos]: the font's glyph width is scaled by size / 1000, so a glyph width of 500
     * at size 12 gives 6. The font is fetched again only after fontDirty is raised.
     */
    private float glyphWidth()
    {            
        if (fontDirty)
        {
            cachedFont = currentStyle.getFont();
            fontDirty = false;
        }
        return cachedFont.getGlyphWidth(text[pos]) * currentStyle.font.size / 1000f;            
    }
    
    // Packs the low five bits of each character into a value used to match tag, attribute and entity names.
    private int hashChars(int start, int chars)
    {
        int n = 0;
        int r = 0;
        int rem = 0;
        if (RotatingPageElement.flowState == 0 && n >= chars)
        {
            return (n % 6) != 0 ? rem ^ r : rem;
        }
        do
        {
            // Each character adds its code modulo 32, five bits, to r; after every sixth character
            // r is folded into rem by XOR and cleared, so 30 bits at most build up before folding.
            // Example: characters with codes 65 and 66 give (1 << 5) | 2 = 34.
            r = r << 5 | text[start + n] % 32;
            if ((n % 6) == 5)
            {
                rem = r ^ rem;
                r = 0;
            }
        }
        while (++n < chars);
        // A tail shorter than six characters is folded in here.
        return (n % 6) != 0 ? rem ^ r : rem;
    }
    
    /**
     * Commits whatever is pending, ends the line with a hard return and, when paragraph is true, a
     * paragraph end, and starts the next segment after the character at pos, which for parseSpace
     * is the newline being consumed.
     */
    private void breakLine(boolean paragraph)
    {
        commitSegmentToWord();
        commitWordToLine();
        addLine(true, paragraph);
        wordStart = pos + 1;
    }
    
    private boolean isDelimiter(byte c)
    {
        return c == 62 || c == 32 || c == 61;
    }
    
    /**
     * pos is on the first character of the tag name, past '<' and any '/'; with fewer than two
     * characters left the tag is ignored. Known names change currentStyle or the paragraph, line,
     * font or rise stacks, and an unknown name has no effect.
     */
    private void parseTag(boolean endTag)
    {            
        int flow = RotatingPageElement.flowState;
        if (pos + 1 >= text.length)
        {
            return;
        }
        // tag names are matched by their hashChars value
        switch (readTagName())
        {
            case 9:
                setItalic(endTag == false);
                if (flow == 0) return;
            case 2:
                setBold(endTag == false);
                if (flow == 0) return;
            case 21:
                setUnderline(endTag == false);
                if (flow == 0) return;
            case 16:
                parseParagraphTag(endTag);
                if (flow == 0) return;
            case 82:
                // Only the opening form acts: it ends the current line and paragraph.
                if (endTag) {return;}
                breakLine(true);
                if (flow == 0) return;
            case 402885:
                parseLineTag(endTag);
                if (flow == 0) return;
            case 212436:
                parseFontTag(endTag);
                if (flow == 0) return;
            case 173:
                setItalic(endTag == false);
                if (flow == 0) return;
            case 659111367:
                setBold(endTag == false);
                if (flow == 0) return;
            case 20144:
                parseSuperscript(endTag);
                if (flow == 0) return;
            case 20130:
                parseSubscript(endTag);
                return;
            default:
                return;
        }
    }
    
    /**
     * Looks past the next '>' and reports whether the whitespace directly after it contains a
     * newline, without moving pos. Under preserveWhiteSpace the paragraph handlers use it so a
     * newline right after the tag gives the break, made later by parseSpace, and the tag does not
     * add a second one.
     */
    private boolean skipToNewline()
    {
        int flow = RotatingPageElement.flowState;
        int i = pos;
        if (flow != 0)
        {
           i++;                    
        }

        while (i < text.length && text[i] != '>')
        {
            i++;
        }
        i++;

        if (flow != 0 || i < text.length && text[i] <= ' ')
        {
            do
            {
                if (text[i++] == '\n')
                {
                    return true;                            
                }
            }
            while (i < text.length && text[i] <= ' ');
            return false;
        }
        return false;
    }
    
    /**
     * Skips the value of an attribute no handler claims. It acts only when pos is on '=' with at
     * least two more characters: a quoted value is skipped up to its closing quote, left at pos
     * for atTagEnd to pass, and an unquoted one up to a space, '/' or '>'. An attribute without
     * '=' leaves pos unchanged.
     */
    private void parseAttribute()
    {
        int singleQuoted = 0;
        int doubleQuoted = 0;
        if (pos + 2 < text.length && text[pos] == '=')
        {
            pos++;
            if (text[pos] == '"')
            {
                pos++;
                doubleQuoted = 1;
            }
            if ((doubleQuoted == 0 || RotatingPageElement.flowState != 0) && text[pos] == '\'')
            {
                pos++;
                singleQuoted = 1;                
            }
            if (doubleQuoted > 0)
            {
                while (pos < text.length)
                {
                    if (text[pos] == '"') {return;}
                    pos++;
                }
            }
            else
            {
                if (singleQuoted > 0)
                {
                    while (pos < text.length)
                    {
                        if (text[pos] == '\'') {return;}
                        pos++;                                
                    }
                }
                else
                {
                    while (pos < text.length && text[pos] != ' ' && text[pos] != '/')
                    {
                        if (text[pos] == '>') {return;}
                        pos++;
                    }
                }
            }
        }
    }
    
    /**
     * An end tag pops the paragraph stack but never its bottom entry, which holds the style in
     * force before the first paragraph tag, restores the paragraph style from the new top and ends
     * the line unless a newline follows under preserveWhiteSpace. An opening tag reads its
     * attributes into a new style and, unless self-closing, pushes the paragraph style so the
     * matching end tag can return to the one below.
     */
    private void parseParagraphTag(boolean endTag)
    {
        int flow = RotatingPageElement.flowState;
        if (endTag)
        {
            currentStyle = new FormattedTextAreaStyle(currentStyle);
            if (paragraphStack.size() > 1) {paragraphStack.pop();}
            if (paragraphStack.size() > 0) {currentStyle.paragraph = (ParagraphStyle)paragraphStack.peek();}
            
            commitWordToLine();
                            
            if (currentStyle.paragraph.preserveWhiteSpace && skipToNewline())
            {
                return;
            }
            breakLine(true);
            if (flow == 0)
            {
                return;
            }
        }    
        // The first paragraph tag records the outer paragraph style as the stack's floor.
        if (paragraphStack.size() == 0)
        {
            paragraphStack.push(currentStyle.paragraph);
        }
        currentStyle = new FormattedTextAreaStyle(currentStyle);
        if (flow != 0 || atTagEnd() == false)
        {
            do
            {
                // attribute names are matched by their hashChars value
                switch (readName())
                {
                    case 690099417:
                        parseSpacingBefore();
                        if (flow == 0) continue;
                    case 689167772:
                        parseSpacingAfter();
                        if (flow == 0) continue;
                    case 316806612:
                        parseIndent();
                        if (flow == 0) continue;
                    case 407979258:
                        parseLeftIndent();
                        if (flow == 0) continue;
                    case 611432285:
                        parseRightIndent();
                        if (flow == 0) continue;
                    case 1451246:
                        parseAlign();
                        if (flow == 0) continue;
                    case 667321232:
                        parseAllowOrphan();
                        if (flow == 0) continue;
                    case 104950243:
                        parsePreserveWhiteSpace();
                        if (flow == 0) continue;
                    default:
                        parseAttribute();
                }
            }
            while (atTagEnd() == false);
        }
        // A '/' just before '>' marks a self-closing tag, which leaves nothing pushed: the
        // paragraph style from the stack top is restored and the line is broken.
        if (text[pos - 1] != '/')
        {
            paragraphStack.push(currentStyle.paragraph);
            // Only a line with no words and no pending characters takes the new style, since
            // setStyle resets the line's metrics; getSize() == 1 marks the very first line, which
            // setStyle then treats as new and so leaves its yOffset alone.
            if (currentLine.getWords().size() < 1 && segmentLength == 0)
            {
                currentLine.setStyle(currentStyle, getSize() == 1);
            }
            // A break is needed only when a word is still pending, as when text runs directly into
            // the tag; otherwise the paragraph starts on the current line.
            if (wordChars <= 0 || currentStyle.paragraph.preserveWhiteSpace && skipToNewline())
            {
                return;
            }
            breakLine(true);
            if (flow == 0)
            {
                return;
            }
        }
        currentStyle.paragraph = (ParagraphStyle)paragraphStack.peek();
        if (currentStyle.paragraph.preserveWhiteSpace == false || skipToNewline() == false)
        {
            breakLine(true);
        }
    }
    
    /**
     * Uses the same stack pattern on fonts: an end tag drops one level above the floor and
     * restores the font below it, raising fontDirty because that face can differ from the cached
     * font. An opening tag reads face, size and color attributes into a new style and pushes its
     * font unless the tag is self-closing.
     */
    private void parseFontTag(boolean endTag)
    {
        int flow = RotatingPageElement.flowState;
        if (endTag)
        {
            currentStyle = new FormattedTextAreaStyle(currentStyle);
            if (fontStack.size() > 1) {currentStyle.font = (FontStyle)fontStack.pop();}
            if (fontStack.size() <= 0)
            {
                return;
            }
            currentStyle.font = (FontStyle)fontStack.peek();
            fontDirty = true;
            if (flow == 0)
            {
                return;
            }
        }
        if (fontStack.size() == 0) {fontStack.push(currentStyle.font);}
        currentStyle = new FormattedTextAreaStyle(currentStyle);
        if (flow != 0 || atTagEnd() == false)
        {
            do
            {
                switch (readName())
                {
                    case 197733:
                        parseFontFace();
                        if (flow == 0) continue;
                    case 632645:
                        parseFontSize();
                        if (flow == 0) continue;
                    case 552902102:
                        parseFontSizeAttr();
                        if (flow == 0) continue;
                    case 3650034:
                        parseColor();
                        if (flow == 0) continue;
                    default:
                        parseAttribute();
                }
            }
            while (atTagEnd() == false);
        }
        if (text[pos - 1] != '/')
        {
            fontStack.push(currentStyle.font);
            if (flow == 0)
            {
                return;
            }
        }
        currentStyle.font = (FontStyle)fontStack.peek();
    }

    /**
     * Skips whitespace, slashes and quote characters, which covers the closing quote left by the
     * attribute readers and the slash of a self-closing tag, then reports whether pos is on '>' or
     * at the end of the text. Leaving pos on '>' is what lets callers test text[pos - 1] for '/'.
     */
    private boolean atTagEnd()
    {
        while (pos < text.length && ( text[pos] < '!' || text[pos] == '/' || text[pos] == '\'' || text[pos] == '"') )
        {
            pos++;
        }
        if (pos >= text.length)
        {
            return true;
        }
        return text[pos] == '>';
    }
    
    /**
     * Skips leading whitespace, reads up to whitespace or '=' and returns the name's hash, leaving
     * pos on the '=' for readAttributeValue or parseAttribute.
     */
    private int readName()
    {
        int flow = RotatingPageElement.flowState;
        if (flow != 0)
        {
           pos++;                    
        }
        while (pos < text.length && text[pos] < '!')
        {
            pos++;
        }
        int length = 0;
        int start = pos;
        if (flow != 0)
        {
           pos++;
           length++;                    
        }
        while (pos < text.length && text[pos] > ' ' && text[pos] != '=')
        {                
            pos++;
            length++;
        }
        return hashChars(start,length);
    }

    /**
     * Stops at whitespace, '/' or '>' so a self-closing tag's slash is not part of its name; pos
     * is left on that stop character.
     */
    private int readTagName()
    {
        int start = pos;
        int length = 0;
        if (RotatingPageElement.flowState != 0)
        {
            pos++;
            length++;
        }
        while (pos < text.length && text[pos] > ' ' && text[pos] != '/' && text[pos] != '>')
        {
            pos++;
            length++;
        }
        return hashChars(start, length);
    }

    /**
     * Each style setter replaces currentStyle with a new style instead of changing the one already
     * given to earlier segments, so text before the tag keeps its look.
     */
    private void setBold(boolean bold)
    {
        currentStyle = new FormattedTextAreaStyle(currentStyle);
        currentStyle.bold = bold;
        fontDirty = true;
    }

    private void setItalic(boolean italic)
    {
        currentStyle = new FormattedTextAreaStyle(currentStyle);
        currentStyle.italic = italic;
        fontDirty = true;
    }

    private void setUnderline(boolean underline)
    {
        currentStyle = new FormattedTextAreaStyle(currentStyle);
        currentStyle.underline = underline;
        fontDirty = true;
    }

    /**
     * Same stack pattern for leading attributes; the new line style applies at once only to a line
     * with no words or pending characters, otherwise the current line keeps its metrics.
     */
    private void parseLineTag(boolean endTag)
    {
        int flow = RotatingPageElement.flowState;
        if (endTag)
        {
            currentStyle = new FormattedTextAreaStyle(currentStyle);
            if (lineStyleStack.size() > 1)
            {
                lineStyleStack.pop();
            }
            if (lineStyleStack.size() <= 0)
            {
                return;
            }
            currentStyle.line = (FormattedTextAreaStyle$LineStyle)lineStyleStack.peek();
            if (flow == 0)
            {
                return;
            }
        }
        if (lineStyleStack.size() == 0)
        {
            lineStyleStack.push(currentStyle.line);
        }

        currentStyle = new FormattedTextAreaStyle(currentStyle);

        if (flow != 0 || atTagEnd() == false)
        {
            do
            {
                switch (readName())
                {
                    case 407933225:
                        parseLeading();
                        if (flow == 0) continue;
                    case 405468971:
                        parseLeadingType();
                        if (flow == 0) continue;
                    default:
                        parseAttribute();
                }
            }
            while (atTagEnd() == false);
        }
    
        if (text[pos - 1] != '/')
        {
            lineStyleStack.push(currentStyle.line);
            if (currentLine.getWords().size() >= 1 || segmentLength != 0)
            {
                return;
            }
            currentLine.setStyle(currentStyle, getSize() == 1);
            if (flow == 0)
            {
                return;
            }
        }
        currentStyle.line = (FormattedTextAreaStyle$LineStyle)lineStyleStack.peek();
    }
    
    /**
     * Raises textRise by the amount attribute, or by a third of the font size when it is absent or
     * 0, and pushes that amount so the end tag subtracts exactly what was added and nested tags
     * stay balanced. Example: at size 12 the rise grows by 4 and the end tag takes 4 back; an end
     * tag with an empty stack leaves the rise as is.
     */
    private void parseSuperscript(boolean endTag)
    {
        int flow = RotatingPageElement.flowState;
        if (riseStack == null)
        {
            riseStack = new Stack();
        }
        if (endTag)
        {
            currentStyle = new FormattedTextAreaStyle(currentStyle);
            if (riseStack.size() <= 0)
            {
                return;
            }
            currentStyle.textRise -= (Float)riseStack.pop();
            if (flow == 0)
            {
                return;
            }
        }
        currentStyle = new FormattedTextAreaStyle(currentStyle);
        float amount = 0;
        if (flow != 0 || atTagEnd() == false)
        {
            do
            {
                int cs = readName();
                if (cs == 248468565 || cs == 509824180)
                {
                    amount = readFloat();
                    if (flow == 0) continue;
                }
                parseAttribute();
            }
            while (atTagEnd() == false);
        }

        if (amount == 0)
        {
            amount = currentStyle.font.size / 3f;
        }
        currentStyle.textRise += amount;
        riseStack.push(new Float(amount));
    }
            
    /**
     * Mirror of parseSuperscript on its own stack: textRise drops by the amount, a third of the
     * font size by default, and the end tag adds the popped amount back.
     */
    private void parseSubscript(boolean bEndTag)
    {
        int flow = RotatingPageElement.flowState;
        if (subscriptStack == null)
        {
            subscriptStack = new Stack();
        }
        if (bEndTag)
        {
            currentStyle = new FormattedTextAreaStyle(currentStyle);
            if (subscriptStack.size() <= 0)
            {
                return;
            }
            Float f =(Float)(subscriptStack.pop());
            currentStyle.textRise += f.floatValue();
            if (flow == 0)
            {
                return;
            }
        }
        currentStyle = new FormattedTextAreaStyle(currentStyle);
        float amount = 0;
        if (flow != 0 || atTagEnd() == false)
        {
            do
            {
                int cs = readName();
                if (cs == 248468565 || cs == 509824180)
                {
                    amount = readFloat();
                    if (flow == 0) continue;
                }
                parseAttribute();
            }
            while (atTagEnd() == false);
        }
        if (amount == 0)
        {
            amount = currentStyle.font.size / 3f;
        }
        currentStyle.textRise -= amount;
        subscriptStack.push(new Float(amount));
    }

    private void parseSpacingBefore()
    {
        currentStyle.paragraph.spacingBefore = readFloat();
    }

    private void parseSpacingAfter()
    {
        currentStyle.paragraph.spacingAfter = readFloat();
    }

    private void parseIndent()
    {
        currentStyle.paragraph.indent = readFloat();
    }
    
    private void parseLeftIndent()
    {
        currentStyle.paragraph.leftIndent = readFloat() ;
    }
    
    private void parseRightIndent()
    {
        currentStyle.paragraph.rightIndent = readFloat() ;
    }
    
    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, so any other value, an
     * empty one included, turns the setting off; parsePreserveWhiteSpace works the same way.
     */
    private void parseAllowOrphan()
    {
        currentStyle.paragraph.allowOrphanLines = Boolean.parseBoolean(readAttributeValue());
    }
    
    private void parsePreserveWhiteSpace()
    {
        currentStyle.paragraph.preserveWhiteSpace = Boolean.parseBoolean(readAttributeValue());
    }
    
    /**
     * The value is lower-cased and compared with keyword table entries; a value matching none
     * leaves the alignment unchanged.
     */
    private void parseAlign()
    {
        String val = readAttributeValue().toLowerCase();
        if (val.equals(keywords[2]))
        {
            currentStyle.paragraph.align = TextAlign.LEFT;
        }
        
        if (val.equals(keywords[3]))
        {
            currentStyle.paragraph.align = TextAlign.RIGHT;                            
        }
        
        if (val.equals(keywords[1]))
        {
            currentStyle.paragraph.align = TextAlign.CENTER;
        }
        
        if (val.equals(keywords[0]))
        {
            currentStyle.paragraph.align = TextAlign.JUSTIFY;
        }
    }

        private static String decodeString(char[] token)
        {
            int tl = token.length;
            for (int i = 0; tl > i; i++)
            {
                char c = token[i];
                int d;
                switch (i % 5)
                {
                    case 0: d = 126; break;
        
                    case 1: d = 118; break;
        
                    case 2: d = 101; break;
        
                    case 3: d = 11; break;
        
                    default: d = 122; break;
                }
                token[i] = (char)(c ^ d);
            }
            return (new String(token)).intern();
        }
    
        private static char[] decodeChars(String internCandidate)
        {
            char[] buf = internCandidate.toCharArray();
            final int fuscator = 122;
            if (buf.length == 1)
            {
                buf[0] = (char)(buf[0] ^ fuscator);
            }
            return buf;
        }

    /**
     * Lookup values shared by parseAlign, parseFontFace and parseLeadingType, which refer to them
     * by index.
     */
    private static String[] keywords = new String[] { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };
    
    private void parseLeading()
    {
        currentStyle.line.leading = readFloat();
    }
    
    /**
     * Two table entries select AUTO and one selects EXACTLY; an unmatched value keeps the current
     * type.
     */
    private void parseLeadingType()
    {
        String s = readAttributeValue().toLowerCase();
        if (s.equals(keywords[10]))
        {
            currentStyle.line.leadingType = LineLeadingType.AUTO;                
        }
        
        if (s.equals(keywords[9]))
        {
            currentStyle.line.leadingType = LineLeadingType.AUTO;                
        }
        
        if (s.equals(keywords[11]))
        {
            currentStyle.line.leadingType = LineLeadingType.EXACTLY;
        }
    }
    
    /**
     * Maps a size index from 0 to 7 onto 6, 8, 10, 12, 14, 18, 24 and 36, so index 3 gives 12;
     * other integers leave the size unchanged and a non-integer makes Integer.valueOf throw
     * NumberFormatException. No fontDirty is needed because glyphWidth reads the size from
     * currentStyle on every call.
     */
    private void parseFontSize()
    {
        int flow = RotatingPageElement.flowState;
        switch (readInt())
        {
            case 0:
                currentStyle.font.size = 6f;
                if (flow == 0) return;
            case 1:
                currentStyle.font.size = 8f;
                if (flow == 0) return;
            case 2:
                currentStyle.font.size = 10f;
                if (flow == 0) return;
            case 3:
                currentStyle.font.size = 12f;
                if (flow == 0) return;
            case 4:
                currentStyle.font.size = 14f;
                if (flow == 0) return;
            case 5:
                currentStyle.font.size = 18f;
                if (flow == 0) return;
            case 6:
                currentStyle.font.size = 24f;
                if (flow == 0) return;
            case 7:
                currentStyle.font.size = 36f;
                return;
            default:
                return;
        }
    }
    
    private void parseFontSizeAttr()
    {
        currentStyle.font.size = readFloat();
    }
    
    /**
     * Built-in families are tried first; any other value is looked up by name in the area's font
     * family list, and a null from that lookup keeps the current face. fontDirty is raised in
     * every case so the next glyphWidth fetches the font for the new face.
     */
    private void parseFontFace()
    {
        int flow = RotatingPageElement.flowState;
        FontFamily family = null;
        String val = readAttributeValue().toLowerCase() ;
        boolean matched = false;
        if (val.equals(keywords[4]))
        {
            currentStyle.font.face = FontFamily.getHelvetica();
            matched = flow == 0;
        }
        if (!matched && val.equals(keywords[7]))
        {
            currentStyle.font.face = FontFamily.getTimes();
            matched = flow == 0;
        }
        if (!matched && val.equals(keywords[8]))
        {
            currentStyle.font.face = FontFamily.getCourier();
            matched = flow == 0;
        }
        if (!matched && val.equals(keywords[6]))
        {
            currentStyle.font.face = FontFamily.getSymbol();
            matched = flow == 0;
        }
        if (!matched)
        {
            if (val.equals(keywords[5]))
            {
                currentStyle.font.face = FontFamily.getZapfDingbats();
                matched = flow == 0;
            }
            if (!matched)
            {
                family = container.getFontFaces().getFontFamily(val);
            }
        }
        
        if (family != null) {currentStyle.font.face = family;}
        fontDirty = true;
    }

    private void parseColor()
    {
        currentStyle.font.color = Color.fromString(readAttributeValue());
    }
    
    /**
     * An empty or non-numeric value makes Float.valueOf throw NumberFormatException, which ends
     * parsing inside the line list's constructor.
     */
    private float readFloat()
    {
        return  Float.valueOf(readAttributeValue()).floatValue();            
    }
    
    private int readInt()
    {
        return Integer.valueOf(readAttributeValue()).intValue();
    }
    
    /**
     * Moves pos to the next '=', skips whitespace and returns the value: inside double or single
     * quotes up to the matching quote, which stays at pos for atTagEnd, or unquoted up to a space,
     * '/' or '>'. On size="14"> it returns "14" with pos on the closing quote; with no '='
     * followed by at least two characters it returns an empty string.
     */
    private String readAttributeValue()
    {
        int flow = RotatingPageElement.flowState;
        while (pos < text.length && text[pos] != '=')
        {
            pos++;
        }
        if (pos + 2 < text.length && text[pos] == '=')
        {
            pos++;
            if (flow != 0)
            {
                pos++;
            }
            while (pos < text.length && text[pos] <= ' ')
            {
                pos++;
            }
            int length = 0;
            int doubleQuoted = 0;
            int singleQuoted = 0;
            if (text[pos] == '"') {
                pos++;
                doubleQuoted = 1;
            }
            if ((doubleQuoted == 0 || flow != 0) && text[pos] == '\'') {
                pos++;
                singleQuoted = 1;
            }
            int start = pos;
            if (doubleQuoted > 0)
            {
                while (pos < text.length && text[pos] != '"')
                {
                    pos++;
                    length++;
                }
            }
            else
            {
                if (singleQuoted > 0)
                {
                    while (pos < text.length && text[pos] != '\'')
                    {
                        pos++;
                        length++;
                    }
                }
                else
                {
                    while (pos < text.length && text[pos] != ' ' && text[pos] != '/' && text[pos] != '>')
                    {
                        pos++;
                        length++;
                    }
                }                    
            }
            return new String(text, start, length);
        }
        return "";
    }
        
    /**
     * Finalizes the current line and opens a new one. A paragraph's spacingBefore is added above
     * its first line before finalizeLine places it, and spacingAfter below a line that ends a
     * paragraph. Example: totalHeight 40, spacingBefore 6, ascender 9, descender 3 and no line gap
     * put the baseline at 55 and leave totalHeight at 58.
     */
    public void addLine(boolean hardReturn, boolean paragraph)
    {
        if (currentLine != null)
        {
            if (currentLine.getNewParagraph() && lines.size() > 0)
            {
                totalHeight += currentLine.getStyle().paragraph.spacingBefore;
            }           
            if (hardReturn)
            {
                currentLine.setHardReturn(true);
                currentLine.setEndParagraph(paragraph);
                if (paragraph)
                {
                    newParagraph = true;
                }                    
            }
            totalHeight = currentLine.finalizeLine(totalHeight);
            if (hardReturn && paragraph)
            {
                totalHeight += currentLine.getStyle().paragraph.spacingAfter;
            }
        }
        // The new line takes the pending word buffer's style, and it starts a paragraph only when
        // a paragraph break set newParagraph; wrapped lines do not.
        currentLine = new FormattedTextArea$Line(owner, container, currentWords.getStyle(), newParagraph);
        lines.add(currentLine);
        newParagraph = false;
    }
    
    /**
     * Turns the pending characters and their trailing whitespace into one TextSegment of
     * currentWords. A whitespace-only segment is dropped unless the word or the current line
     * already has content, a space entity produced it, or whitespace is preserved. The counters
     * are cleared in both cases, so a second call in a row does nothing.
     */
    public void commitSegmentToWord()
    {
        if (segmentLength == 0 && spaceChars == 0)
        {
            return;
        }
        if (segmentLength > 0 || wordChars > 0 || currentLine.getLength() > 0 || hasSpaceEntity || currentStyle.paragraph.preserveWhiteSpace) 
        {
            TextSegment segment = new TextSegment(owner, currentStyle, wordStart, segmentLength, segmentWidth, spaceChars, spaceWidth);
            currentWords.addSegment(segment);                        
            wordWidth += segmentWidth + spaceWidth ;
            wordChars += segmentLength + spaceChars;
        }        
        segmentWidth = 0f;
        segmentLength = 0;
        spaceWidth = 0f;
        spaceChars = 0;                
    }
    
    /**
     * Moves the word buffer onto the line, first opening a new line when the word is wider than
     * the room left: maximum 200, line width 150 and word 60 start a new line. The first word of
     * the text skips this check while it has a single segment. A fresh buffer then starts with the
     * current style.
     */
    public void commitWordToLine()
    {
        if (wordChars == 0)
        {
            return;
        }
        if (hardReturnPending == false || currentWords.getSegmentCount() > 1)
        {
            if (currentWords.getWidth() > currentLine.getMaximumWidth() - currentLine.getWidth())
            {
                addLine(false, false);
            }
        }                

        currentLine.addWord(currentWords);
        currentWords = new WordBuffer(owner,currentStyle);
        wordWidth = 0f;
        wordChars = 0;
        hardReturnPending = false;
        hasSpaceEntity = false;            
    }             

    public Iterator iterator()
    {
        return lines.iterator();
    }

    public FormattedTextArea$Line getLine(int index)
    {
        return (FormattedTextArea$Line)lines.get(index);            
    }
        
    /**
     * Counts the lines from startLine that fit in height. For a later start, height is shifted by
     * that line's top (yOffset - ascender) so it compares with absolute positions, and a line fits
     * while its bottom (yOffset + descender) stays below height. The first line is counted
     * regardless, so every area makes progress; height 100 with line bottoms 30, 60, 90 and 120
     * gives 3.
     */
    public int getLineCount(float height, int startLine)
    {                        
        int flow = RotatingPageElement.flowState;
        int count = 0;
        
        if (startLine != 0)
        {
            height += getLine(startLine).getYOffset() - getLine(startLine).getAscender();
        }
        if (startLine >= getSize())
        {
            return 0;
        }
        while (startLine < getSize() && (count == 0 || height > getLine(startLine).getYOffset() + getLine(startLine).getDescender()))
        {
            startLine++;
            count++;
        }
        // With more than two lines fitted and orphan lines disallowed the count is trimmed so a
        // paragraph's first line is not left alone at the bottom, a three-line paragraph is not
        // split two and one, and a paragraph's last line is not left alone at the top of the next
        // area.
        if (count > 2)
        {
            int lastLine = startLine - 1;
            if (getLine(lastLine).getStyle().paragraph.allowOrphanLines == false)
            {
                if (getLine(lastLine).getNewParagraph() && getLine(lastLine).getEndParagraph() == false)
                {
                    count--;
                    if (flow == 0)
                    {
                        return count;
                    }
                }
                if (getLine(startLine - 2).getNewParagraph() && startLine + 1 < getSize() && getLine(lastLine).getEndParagraph() == false && getLine(startLine).getEndParagraph())
                {
                    count -= 2;
                    if (flow == 0)
                    {
                        return count;
                    }
                }
                if (startLine > 2 && getSize() > startLine && getLine(startLine).getEndParagraph())
                {
                    count--;
                }
            }
        }
        return count;
    }

    /**
     * Same count and trimming as getLineCount, but the first line is not forced in, so the result
     * is 0 when even that line does not fit; getSplitPointLine relies on this.
     */
    public int getLineCountNoMin(float height, int startLine)
    {
        int flow = RotatingPageElement.flowState;
        int count = 0;
        
        if (startLine != 0)
        {
            height += getLine(startLine).getYOffset() - getLine(startLine).getAscender();
        }
        if (startLine >= getSize())
        {
            return 0;
        }
        int s = startLine;
        while (s < getSize() && height > getLine(s).getYOffset() + getLine(s).getDescender())
        {                        
            s++;
            count++;
        }
        
        if (count > 2)
        {
            int lastLine = s - 1;
            if (getLine(lastLine).getStyle().paragraph.allowOrphanLines == false)
            {
                if (getLine(lastLine).getNewParagraph() && getLine(lastLine).getEndParagraph() == false)
                {
                    count--;
                    if (flow == 0)
                    {
                        return count;
                    }
                }
                if (getLine(s - 2).getNewParagraph() && s + 1 < getSize() && getLine(lastLine).getEndParagraph() == false && getLine(s).getEndParagraph())
                {
                    count -= 2;
                    if (flow == 0)
                    {
                        return count;
                    }
                }
                if (s > 2 && getSize() > s && getLine(s).getEndParagraph())
                {
                    count--;
                }
            }
        }
        return count;
    }
        
    /**
     * Height from the top of startLine to the bottom of the text. The 0.001 margin lets this
     * height, used back as an area height, pass the strict comparison in getLineCount for the last
     * line, whose bottom can equal totalHeight.
     */
    public float getRequiredHeight(int startLine)
    {        
        float ret = 0;
        if (startLine != 0)
        {
            ret = totalHeight - getLine(startLine).getYOffset() + getLine(startLine).getAscender();
        }
        else
        {
            ret = totalHeight;                    
        }
        ret += 0.001f;
        return ret;
    }    

    public int getSize()
    {
        return lines.size();
    }
    
    /**
     * From the top of startLine to the bottom of the last of lineCount lines: first baseline 20
     * with ascender 9 and last baseline 80 with descender 3 give 80 - 20 + 3 + 9 = 72.
     */
    public float getTextHeight(int startLine, int lineCount)
    {
        float ret = 0f;
        int lastLine = startLine + lineCount - 1;
        ret = getLine(lastLine).getYOffset() - getLine(startLine).getYOffset() + getLine(lastLine).getDescender() + getLine(startLine).getAscender(); 
        return ret;
    }
    
    /**
     * Once the text is used up, pending characters are committed, and a last line with content is
     * marked as ending a paragraph and finalized. Otherwise the empty line opened by a final break
     * is removed and totalHeight becomes the bottom of the line before it, dropping the
     * spacingAfter added below that line.
     */
    public void parse()
    {
        while (pos < text.length)
        {
            parseData();
        }
        commitSegmentToWord();
        commitWordToLine();
        if (currentLine.getWidth() > 0)
        {
            currentLine.setHardReturn(true);
            currentLine.setEndParagraph(true);
            if (currentLine.getNewParagraph() && lines.size() > 0)
            {
                totalHeight += currentLine.getStyle().paragraph.spacingBefore;
            }
            totalHeight = currentLine.finalizeLine(totalHeight);
            if (RotatingPageElement.flowState == 0)
            {
                return;
            }
        }
        if (lines.size() > 1)
        {                   
            totalHeight = getLine(lines.size() -2).getYOffset() + getLine(lines.size() - 2).getDescender();
            lines.remove(lines.size() - 1);                    
        }
    }
    
    /**
     * Each call consumes one word, with its entities and tags, or one whitespace run.
     */
    public void parseData()
    {
        if (text[pos] > ' ')
        {
            parseWord();
            if (RotatingPageElement.flowState == 0) {return;}
        }
        parseSpace();
    }

    // Replaces a character entity with the character it stands for.
    public void parseEntity()
    {
        int flow = RotatingPageElement.flowState;
        // pos starts on '&'; the name is read up to ';' or six characters, leaving pos on the ';'
        // when there is one. The pending segment is committed first because the replacement is
        // written at pos, not where the entity began, so it cannot join the preceding range.
        pos++;
        commitSegmentToWord();

        int s = pos;
        int l = 0;
        if (flow != 0)
        {
           pos++;
           l++;                    
        }
        // entity names are read up to the ';' or at most six characters
        while (pos < text.length && text[pos] != ';' && l < 6)
        {
            pos++;
            l++;
        }
        boolean valid = false;
        // A numeric reference collects its decimal digits, ignoring other characters, and writes
        // codes of 32 or more at pos: "&#65;" puts code 65 where its ';' was.
        if (text[s] == '#')
        {
            int e = s + 1;
            int end = e + l - 1;
            int code = 0;
            if (flow != 0 || e < end)
            {
                do
                {
                    if (text[e] >= '0' && text[e] <= '9')
                    {
                        code = code * 10 + text[e] - 48;
                    }
                }
                while (++e < end);
            }
            if (code >= 32)
            {
                text[pos] = (char)code;
            }
            valid = code < 32 || flow == 0;
        }
        // Named entities are matched by hash; a known name writes its character at pos, and the
        // space entity also sets hasSpaceEntity so the space is kept.
        if (!valid)
        {
            valid = true;
            switch (hashChars(s, l))
            {
                case 404:
                    text[pos] = '<';
                    if (flow == 0) break;
                case 244:
                    text[pos] = '>';
                    if (flow == 0) break;
                case 1456:
                    text[pos] = '&';
                    if (flow == 0) break;
                case 579060:
                    text[pos] = '"';
                    if (flow == 0) break;
                case 49651:
                    text[pos] = '\'';
                    if (flow == 0) break;
                case 461424:
                    text[pos] = ' ';
                    hasSpaceEntity = true;
                    if (flow == 0) break;
                case 114201:
                    text[pos] = '\u00a9';
                    if (flow == 0) break;
                case 653:
                    text[pos] = '\u2122';
                    if (flow == 0) break;
                case 21562501:
                    text[pos] = '\u2122';
                    if (flow == 0) break;
                case 18599:
                    text[pos] = '\u00ae';
                    if (flow == 0) break;
                case 185935:
                    text[pos] = '\u20ac';
                    if (flow == 0) break;
                case 103892:
                    text[pos] = '\u00a2';
                    if (flow == 0) break;
                case 17290692:
                    text[pos] = '\u00a3';
                    if (flow == 0) break;
                case 25774:
                    text[pos] = '\u00a5';
                    if (flow == 0) break;
                case 4263:
                    text[pos] = '\u00b0';
                    valid = flow == 0;
                    break;
                default:
                    valid = false;
                    break;
            }
        }
        // A recognized entity becomes a one-character segment at pos; an entity that follows at
        // once is handled by the recursive call.
        if (valid)
        {
            wordStart = pos;
            segmentWidth += glyphWidth();
            segmentLength++;
            pos++;
            if (pos + 1 >= text.length || text[pos] != '&' || text[pos + 1] <= ' ' || text[pos + 1] == '&' || text[pos + 1] == '<')
            {
                return;
            }
            parseEntity();
            if (flow == 0)
            {
                return;
            }
        }
        // An unrecognized entity stays literal text: pos goes back to the '&', which is measured
        // as an ordinary character, and the name after it is read again as word characters.
        pos -= (l + 1);
        wordStart = pos;
        segmentWidth += glyphWidth();
        segmentLength++;
        pos++;
    }
                    
    /**
     * Without preserveWhiteSpace a whole whitespace run counts as one space: its first character
     * is overwritten with ' ' so it prints as a plain space and the rest are skipped, so "a \n\t
     * b" gets one space. With preserveWhiteSpace other whitespace characters each count as a
     * space, '\n' or '\r' ends the line and paragraph, and newLineExtra makes "\r\n" break once
     * while "\n\n" breaks twice. The run is then committed, so whitespace ends the current word.
     */
    public void parseSpace()
    {
        int flow = RotatingPageElement.flowState;
        if (currentStyle.paragraph.preserveWhiteSpace)
        {
            boolean newLineExtra = false;
            if (flow == 0 && (pos >= text.length || text[pos] >= '!'))
            {
                commitSegmentToWord();
                commitWordToLine();
                return;
            }
            do
            {
                char cs = text[pos];
                handled:
                {
                    if (cs != '\n')
                    {
                        if (cs != '\r')
                        {
                            spaceChars++;
                            spaceWidth += glyphWidth();
                            newLineExtra = false;
                            break handled;
                        }
                    }
                    else
                    {
                        if (!newLineExtra)
                        {
                            breakLine(true);
                            newLineExtra = false;
                            if (flow == 0)
                            {
                                break handled;
                            }
                        }
                        // Moves wordStart past the '\n' of a "\r\n" pair, so the next segment does
                        // not start on it.
                        wordStart++;
                        if (flow == 0)
                        {
                            break handled;
                        }
                    }
                    breakLine(true);
                    if (flow == 0)
                    {
                        newLineExtra = true;
                    }
                    else
                    {
                        spaceChars++;
                        spaceWidth += glyphWidth();
                        newLineExtra = false;
                    }
                }
                pos++;
            }
            while (pos < text.length && text[pos] < '!');
        }
        else
        {
            text[pos] = ' ';
            spaceChars++;
            spaceWidth += glyphWidth();
            pos++;
            if (flow != 0)
            {
               pos++;                    
            }
            while (pos < text.length && text[pos] < '!')
            {
                pos++;
            }
        } 
        commitSegmentToWord();
        commitWordToLine();
    }
   
    // Reads the tag at pos, and the tags that follow it at once.
    public void parseTags()
    {
        int flow = RotatingPageElement.flowState;
        // pos moves past '<', and pending characters are committed before any style change so they
        // keep the old style.
        pos++;

        commitSegmentToWord();

        if (pos < text.length && text[pos] != '<' || text[pos] != '>')
        {
            boolean endTag = text[pos] == '/';
            if (endTag)
            {
                pos++;
                parseTag(true);
            }
            if (!endTag || flow != 0)
            {
                parseTag(false);
                if (flow != 0)
                {
                    pos++;
                }
            }
            // Whatever the handler left unread up to '>' is skipped, and pos ends just past '>'.
            while (pos < text.length && text[pos] != '>')
            {
                pos++;
            }
            pos++;
        }
        
        // A tag that follows at once is read by a recursive call, so adjacent tags are handled
        // together.
        if (pos + 1 < text.length && text[pos] == '<')
        {
            if (text[pos + 1] == '/' || (text[pos + 1] > ' ' && text[pos + 1] != '>' && text[pos + 1] != '<'))
            {
                parseTags();
            }
        }
        // The next segment begins after the tags, so text on either side of a tag never forms one
        // contiguous range.
        wordStart = pos;
    }

    /**
     * Reads non-whitespace characters into the pending segment, measuring each with glyphWidth. An
     * '&' before a name character starts an entity, and a '<' before '/' or a name character
     * starts tags, after which control goes back to parseData. When a character would make the
     * segment plus the word buffer wider than a whole line, the word breaks: pending parts are
     * committed, a new line opens and the segment restarts at pos; with maximum 100, 96 pending
     * and a character of width 6, the break comes before that character.
     */
    public void parseWord()
    {
        int flow = RotatingPageElement.flowState;
        wordStart = pos;
        if (flow == 0)
        {
            if (pos >= text.length) {return;}
            if (text[pos] <= ' ')
            {
                return;
            }
        }               
        do
        {
            if (text[pos] == '&')
            {
                if (pos + 1 < text.length)
                {
                    if (text[pos + 1] > ' ' && text[pos + 1] != '&' && text[pos + 1] != '<')
                    {
                        parseEntity();
                        // After an entity, whitespace or the end of the text ends the word.
                        if (pos < text.length)
                        {
                            if (text[pos] <= ' ') {return;}
                        }
                        else
                        {
                            return;
                        }
                    }
                }
            }                                                
            if (text[pos] == '<')
            {
                if (pos + 1 < text.length)
                {
                    if (text[pos + 1] == '/' || (text[pos + 1] > ' ' && text[pos + 1] != '>' && text[pos + 1] != '<'))
                    {
                        parseTags();
                        if (flow == 0) {return;}
                    }
                }
            }                   
            float w = glyphWidth();
            // The width check runs only once the segment holds a character, so each segment takes
            // at least one and an overlong glyph still advances.
            if (segmentLength > 0)
            {
                if (segmentWidth + w + currentWords.getWidth() > currentLine.getMaximumWidth())
                {
                    commitSegmentToWord();
                    commitWordToLine();                        
                    addLine(false, false);
                    wordStart = pos;
                }
            }                            
            segmentWidth += w;    
            segmentLength++;
            pos++;
            if (pos >= text.length)
            {
                return;                    
            }
        }
        while (text[pos] > ' ');
    }
}
