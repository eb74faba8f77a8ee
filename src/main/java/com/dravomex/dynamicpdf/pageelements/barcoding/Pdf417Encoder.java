/*
 * Turns an input byte array into an int array of codewords, either in one fixed mode chosen by the
 * Compaction value or, in auto mode, by splitting the input into runs of digits, printable text
 * and other bytes. Each run gets a latch or shift code from Codewords and is passed to the
 * numeric, text or byte compactor. The compactors are built with a reference to this encoder, so
 * data, startIndex, remaining, maxCount and dataLength act as state shared with them through the
 * accessors at the end. The limited path first stores startIndex and maxCount, charges each latch
 * against the remaining budget, and records where the next call should resume through
 * setStartIndex.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import java.util.ArrayList;

/**
 * Holds one input array and one mode; the mutable fields below carry state between this encoder
 * and the compactors it creates, so successive calls on one instance are not independent.
 */
class Pdf417Encoder {

  /**
   * Codewords still allowed in the limited path: set to maxCount at the start of
   * encodeSegmentsLimited, lowered by one for each latch or shift code added, and tested for zero
   * after each compactor call.
   */
  private int remaining;
  private Compaction compaction;
  /**
   * Position in data where limited encoding begins; after each limited compactor call it is
   * compared with the run length as the count that call took, and setStartIndex stores the resume
   * position when the budget hits zero or the input ends.
   */
  private int startIndex;
  /**
   * Read only by the byte case of encodeWithLimits to pick the latch; nothing in this class
   * assigns it except setDataLength.
   */
  private int dataLength;
  /**
   * Codeword budget handed to encodeWithLimits and copied into remaining by encodeSegmentsLimited.
   */
  private int maxCount;
  private byte[] data;
  /**
   * Compactor instances, built again at the start of each encoding path that uses them.
   */
  private Pdf417NumericEncoder numericCompaction;
  private ByteCompactor byteCompaction;
  private Pdf417TextEncoder textCompaction;

  /**
   * Keeps the caller's array reference without copying, so later changes to that array change what
   * is encoded.
   */
  Pdf417Encoder(byte[] data, Compaction compaction) {
    this.data = data;
    this.compaction = compaction;
  }

  /**
   * Returns an array twice as long with src at the front; an empty src yields an empty array,
   * unlike expandInts.
   */
  private byte[] expandBytes(byte[] src) {
    byte[] dest = new byte[2 * src.length];
    System.arraycopy(src, 0, dest, 0, src.length);
    return dest;
  }

  /**
   * Doubles capacity plus one, so that a zero-length array grows too, and keeps the first
   * src.length values.
   */
  private int[] expandInts(int[] src) {
    int[] dest = new int[2 * src.length + 1];
    System.arraycopy(src, 0, dest, 0, src.length);
    return dest;
  }

  /**
   * Auto mode without a budget. From index it tries, in turn, a run of at least 13 digits, a run
   * of at least 5 text characters, and then a byte run that stops before the next such text or
   * digit run, emitting each as a latch code followed by the compactor's codewords. Example:
   * "ABCDE" followed by 13 digits gives the leading main latch, a main latch and text codewords
   * for ABCDE, then the numeric latch and digit codewords.
   */
  private int[] encodeSegments() {
    // Read once per call. Each loop of the form (x = flowFlag; x || cond; x = false) acts as a
    // plain while(cond) when flowFlag is false, and runs its body once without testing cond when
    // it is true.
    boolean flowFlag = BarCode.flowFlag;

    // Output buffer sized to the input length as a first guess; it grows during flattening.
    int[] bytes = new int[this.data.length];

    // Shadows the field: from here on, data means the unsigned copy.
    int[] data = new int[this.data.length];

    numericCompaction = new Pdf417NumericEncoder(this);
    textCompaction = new Pdf417TextEncoder(this);
    byteCompaction = new ByteCompactor(this);

    // Convert the signed input bytes to unsigned values.
    int count = 0;
    // Java bytes are signed, so values below zero get 256 added: -1 becomes 255 and -128 becomes
    // 128, which puts them in the 0..255 range the tests below expect.
    for (boolean first = flowFlag; first || count < this.data.length; first = false) {
      if (this.data[count] < 0) {
        data[count] = this.data[count] + 256;
        if (flowFlag) {
          data[count] = this.data[count];
        } // end if
      } else {
        data[count] = this.data[count];
      } // end if
      count++;
    } // end for

    ArrayList<Object> segments = new ArrayList<>();
    // Every auto result starts with the main latch code, ahead of any segment.
    segments.add(new Integer(Codewords.mainLatchCode()));

    int index = 0;
    int byteCount = 0;
    int numericCount = 0;
    int textCount = 0;
    for (boolean enterSegment = flowFlag; enterSegment || index < data.length; enterSegment = false) {
      // Count the run of digits at the current position.
      int pos = index;
      // Counts the digits (ASCII 48..57) starting at index, moving index past them; if the run
      // proves too short, pos still holds its start for the rescans below.
      for (boolean scanFirst = flowFlag; scanFirst || index < data.length; scanFirst = false) {
        if (data[index] >= 48 && data[index] <= 57) {
          numericCount++;
          index++;
        } else {
          break;
        } // end if
      } // end for

      // Thirteen is the shortest digit run given its own numeric segment; shorter runs fall
      // through and are scanned again as text or bytes, so for example a 12-digit run is sent to
      // the text compactor.
      if (numericCount >= 13) {
        segments.add(new Integer(Codewords.numericLatchCode()));
        byte[] tmp = new byte[numericCount];
        int start = pos;
        for (int j = 0; pos < start + numericCount; j++, pos++) {
          tmp[j] = (byte) (data[pos]);
        } // end for
        index = start + numericCount;
        // The compactor's int[] becomes one list entry after the numeric latch; the flattening
        // step tells latches and blocks apart by their type.
        segments.add(numericCompaction.encodeDigits(tmp));
        if (!flowFlag) {
          numericCount = 0;
          continue;
        } // end if
        pos = index;
        numericCount = 0;
      } // end if

      // Count the run of text characters.
      int next;
      if (numericCount < 13) {
        next = pos;
        numericCount = 0;
        textCount = 0;
        // Text here means printable ASCII 32..126 plus tab, LF and CR. Digits inside the run are
        // counted, and once 13 appear in a row they are taken back out of textCount and the scan
        // stops on the 13th, leaving that run for the numeric check on the next pass. Example:
        // "ab" followed by 13 digits gives textCount 15 - 13 = 2.
        for (boolean scanFirst = flowFlag; scanFirst || pos < data.length; scanFirst = false) {
          if ((data[pos] >= 32 && data[pos] <= 126)
              || data[pos] == 9
              || data[pos] == 10
              || data[pos] == 13) {
            textCount++;
            if (data[pos] >= 48 && data[pos] <= 57) {
              numericCount++;
              if (flowFlag) {
                numericCount = 0;
              } // end if
            } else {
              numericCount = 0;
            } // end if

            if (numericCount >= 13) {
              textCount -= numericCount;
              if (!flowFlag) {
                numericCount = 0;
                break;
              } // end if
              numericCount = 0;
            } // end if
            pos++;
          } else {
            break;
          } // end if
        } // end for
        byteCount = 0;
      } else {
        next = pos;
      } // end if

      // Five or more text characters make a text segment led by the main latch code; index then
      // jumps to just past them.
      if (textCount >= 5) {
        segments.add(new Integer(Codewords.mainLatchCode()));
        byte[] tmp = new byte[textCount];
        int start = next;
        for (int j = 0; next < start + textCount; j++, next++) {
          tmp[j] = (byte) (data[next]);
        } // end for
        index = start + textCount;
        segments.add(textCompaction.encode(tmp));
        if (!flowFlag) {
          textCount = 0;
          continue;
        } // end if
        next = index;
        textCount = 0;
      } // end if

      // Count the bytes that belong to neither a text nor a numeric run.
      if (textCount < 5) {
        index = next;
        numericCount = 0;
        byteCount = 0;
        textCount = 0;
        // Every value counts as a byte. A digit clears the text streak and adds to numericCount, a
        // non-digit text character extends the streak and clears numericCount, and any other value
        // clears the streak. The run ends when the streak reaches 5 or numericCount reaches 13,
        // and that count is subtracted so the bytes stop where the text or digit run begins.
        // Example: 0x01, 0x02, "ABCDE" gives byteCount 7 - 5 = 2.
        for (boolean scanFirst = flowFlag; scanFirst || next < data.length; scanFirst = false) {
          countByte:
          {
            if (data[next] >= 0 && data[next] <= 255) {
              byteCount++;
              if ((data[next] >= 32 && data[next] <= 126)
                  || data[next] == 9
                  || data[next] == 10
                  || data[next] == 13) {
                if (data[next] >= 48 && data[next] <= 57) {
                  numericCount++;
                  if (!flowFlag) {
                    textCount = 0;
                    break countByte;
                  } // end if
                  textCount = 0;
                } // end if
                textCount++;
                if (!flowFlag) {
                  numericCount = 0;
                } else {
                  numericCount = 0;
                  textCount = 0;
                } // end if
              } else {
                textCount = 0;
              } // end if
            } // end if
          }

          checkRuns:
          {
            if (textCount >= 5) {
              byteCount -= textCount;
              if (!flowFlag) {
                break checkRuns;
              } // end if
              textCount = 0;
              numericCount = 0;
            } // end if
            if (numericCount < 13) {
              next++;
              continue;
            } // end if
            byteCount -= numericCount;
            if (flowFlag) {
              numericCount = 0;
              textCount = 0;
              next++;
              continue;
            } // end if
          }
          numericCount = 0;
          textCount = 0;
          break;
        } // end for
      } else {
        index = next;
      } // end if

      // A single byte is sent behind the shift code instead of a byte latch.
      if (byteCount == 1) {
        segments.add(new Integer(Codewords.shiftCode()));
        byte[] tmp = new byte[1];
        int start = index;
        tmp[0] = (byte) (data[index]);
        segments.add(byteCompaction.encode(tmp));
        index = start + byteCount;
        if (!flowFlag) {
          byteCount = 0;
          continue;
        } // end if
        byteCount = 0;
      } // end if
      if (byteCount > 1) {
        byte[] tmp = new byte[byteCount];
        int start = index;
        for (int j = 0; index < start + byteCount; j++, index++) {
          tmp[j] = (byte) (data[index]);
        } // end for
        // Runs whose length is a multiple of 6 get byteLatch6Code and others byteLatchCode; for
        // example 12 bytes take the first and 7 bytes the second.
        if ((tmp.length % 6) == 0) {
          segments.add(new Integer(Codewords.byteLatch6Code()));
        } else {
          segments.add(new Integer(Codewords.byteLatchCode()));
        } // end if
        segments.add(byteCompaction.encode(tmp));
        index = start + byteCount;
        byteCount = 0;
      } // end if
    } // end for

    // Flatten the segments into a single codeword array.
    int n = segments.size();
    // Segments hold Integer latch codes and int[] codeword blocks in output order. bytes starts at
    // the input length and doubles (plus one) whenever a codeword does not fit. The result is
    // trimmed to the i codewords written.
    int i = 0;
    int k = 0;
    for (boolean emitFirst = flowFlag; emitFirst || k < n; emitFirst = false) {
      Object o = segments.get(k);
      append:
      {
        // Integer entries are single latch or shift codes; once one is stored the block is left,
        // so the int[] test below is skipped.
        if (o instanceof Integer) {
          int value = ((Integer) o).intValue();
          if (i < bytes.length) {
            bytes[i] = value;
            i++;
            if (!flowFlag) {
              break append;
            } // end if
          } // end if
          bytes = expandInts(bytes);
          bytes[i] = value;
          i++;
          if (!flowFlag) {
            break append;
          } // end if
        } // end if

        if (o instanceof int[]) {
          int[] temp = (int[]) o;
          int j = 0;
          for (boolean copyFirst = flowFlag; copyFirst || j < temp.length; copyFirst = false) {
            if (i < bytes.length) {
              bytes[i] = temp[j];
              i++;
              if (flowFlag) {
                bytes = expandInts(bytes);
                bytes[i] = temp[j];
                i++;
              } // end if
            } else {
              bytes = expandInts(bytes);
              bytes[i] = temp[j];
              i++;
            } // end if
            j++;
          } // end for
        } // end if
      }
      k++;
    } // end for

    // Trims to the i codewords written, dropping the unused slots left by doubling.
    int[] ret = new int[i];
    System.arraycopy(bytes, 0, ret, 0, i);
    return ret;
  }

  /**
   * Auto mode under a codeword budget. It applies the same run tests as encodeSegments, but starts
   * at startIndex, charges each latch or shift against remaining, passes what is left to the
   * limited compactor calls, and after each call reads startIndex as the number of input values
   * taken. It stores the resume position through setStartIndex when the budget reaches exactly
   * zero or the input ends after a segment.
   */
  private int[] encodeSegmentsLimited() {
    boolean flowFlag = BarCode.flowFlag;

    int[] bytes = new int[this.data.length];

    int[] data = new int[this.data.length];

    numericCompaction = new Pdf417NumericEncoder(this);
    textCompaction = new Pdf417TextEncoder(this);
    byteCompaction = new ByteCompactor(this);

    // The budget restarts at maxCount here, and the main latch added just below already takes one
    // codeword of it.
    remaining = maxCount;
    // Scanning begins at the caller's resume point, not at zero.
    int index = startIndex;

    // Convert the signed input bytes to unsigned values.
    int count = 0;
    for (boolean first = flowFlag; first || count < this.data.length; first = false) {
      if (this.data[count] < 0) {
        data[count] = this.data[count] + 256;
        if (flowFlag) {
          data[count] = this.data[count];
        } // end if
      } else {
        data[count] = this.data[count];
      } // end if
      count++;
    } // end for

    ArrayList<Object> segments = new ArrayList<>();
    segments.add(new Integer(Codewords.mainLatchCode()));
    remaining--;

    int byteCount = 0;
    int numericCount = 0;
    int textCount = 0;
    // When enterSegment starts false, the first pass only runs the bounds check at the bottom of
    // the loop and then sets it true, so segment work begins on the second pass.
    boolean enterSegment = flowFlag;
    segmentLoop:
    while (true) {
      if (enterSegment) {
        // Count the run of digits at the current position.
        int start = index;
        for (boolean scanFirst = flowFlag; scanFirst || index < data.length; scanFirst = false) {
          if (data[index] >= 48 && data[index] <= 57) {
            numericCount++;
            index++;
          } else {
            break;
          } // end if
        } // end for

        numericSegment:
        if (numericCount >= 13) {
          segments.add(new Integer(Codewords.numericLatchCode()));
          // The latch is charged before the compactor call, so the budget passed to
          // encodeDigitsLimited is what remains for the digit codewords.
          remaining--;
          byte[] tmp = new byte[numericCount];
          int pos = start;
          for (int j = 0; pos < start + numericCount; j++, pos++) {
            tmp[j] = (byte) (data[pos]);
          } // end for
          index = start + numericCount;
          segments.add(numericCompaction.encodeDigitsLimited(tmp, remaining));
          // startIndex now counts the digits the call took: if it equals numericCount the whole
          // run was used and index stays after it; otherwise index moves forward only that far.
          // Example: a 20-digit run starting at 5 with startIndex 9 after the call leaves index at
          // 14.
          if (numericCount == startIndex) {
            if (flowFlag) {
              index += startIndex;
            } // end if
          } else {
            index = start + startIndex;
          } // end if
          numericEnd:
          {
            // remaining is read after the call, so any update made during it through setRemaining
            // counts. Exactly zero stores index as the resume point, and the loop then ends at the
            // bottom bounds check; reaching the input end stores it and leaves the loop at once.
            if (remaining == 0) {
              setStartIndex(index);
              if (!flowFlag) {
                break numericEnd;
              } // end if
            } // end if
            if (index == this.data.length) {
              setStartIndex(index);
              if (!flowFlag) {
                break segmentLoop;
              } // end if
              numericCount = 0;
              break numericSegment;
            } // end if
          }
          // Continuing with enterSegment false sends the next pass straight to the bounds check.
          enterSegment = false;
          continue segmentLoop;
        } else {
          // Too few digits: index goes back to the run start so the text or byte scan covers those
          // digits.
          index = start;
        } // end if

        // Count the run of text characters.
        int next;
        if (numericCount < 13) {
          next = index;
          textCount = 0;
          numericCount = 0;
          for (boolean scanFirst = flowFlag; scanFirst || index < data.length; scanFirst = false) {
            if ((data[index] >= 32 && data[index] <= 126)
                || data[index] == 9
                || data[index] == 10
                || data[index] == 13) {
              textCount++;
              if (data[index] >= 48 && data[index] <= 57) {
                numericCount++;
                if (flowFlag) {
                  numericCount = 0;
                } // end if
              } else {
                numericCount = 0;
              } // end if

              if (numericCount >= 13) {
                textCount -= numericCount;
                if (!flowFlag) {
                  numericCount = 0;
                  break;
                } // end if
                numericCount = 0;
              } // end if
              index++;
            } else {
              break;
            } // end if
          } // end for
          byteCount = 0;
        } else {
          next = index;
        } // end if

        remainder:
        {
          textSegment:
          if (textCount >= 5) {
            // Same latch-then-charge order as the numeric segment; afterwards startIndex is taken
            // as the number of characters consumed, under the same whole-or-partial rule for
            // moving index.
            segments.add(new Integer(Codewords.mainLatchCode()));
            remaining--;
            byte[] tmp = new byte[textCount];
            int textStart = next;
            for (int j = 0; next < textStart + textCount; j++, next++) {
              tmp[j] = (byte) (data[next]);
            } // end for
            index = textStart + textCount;
            segments.add(textCompaction.encodeWithLimit(tmp, remaining));
            if (startIndex == textCount) {
              if (flowFlag) {
                index += startIndex;
              } // end if
            } else {
              index = textStart + startIndex;
            } // end if
            textEnd:
            {
              if (remaining == 0) {
                setStartIndex(index);
                if (!flowFlag) {
                  break textEnd;
                } // end if
              } // end if
              if (index == this.data.length) {
                setStartIndex(index);
                if (!flowFlag) {
                  break segmentLoop;
                } // end if
                next = index;
                textCount = 0;
                break textSegment;
              } // end if
            }
            textCount = 0;
            // Leaving remainder skips the byte checks and goes straight to the bounds test at the
            // loop bottom.
            break remainder;
          } // end if

          // Count the bytes that belong to neither a text nor a numeric run.
          int byteStart;
          if (textCount < 5) {
            byteStart = next;
            numericCount = 0;
            textCount = 0;
            byteCount = 0;
            for (boolean scanFirst = flowFlag; scanFirst || next < data.length; scanFirst = false) {
              countByte:
              {
                if (data[next] >= 0 && data[next] <= 255) {
                  byteCount++;
                  if ((data[next] >= 32 && data[next] <= 126)
                      || data[next] == 9
                      || data[next] == 10
                      || data[next] == 13) {
                    if (data[next] >= 48 && data[next] <= 57) {
                      numericCount++;
                      if (!flowFlag) {
                        textCount = 0;
                        break countByte;
                      } // end if
                      textCount = 0;
                    } // end if
                    textCount++;
                    if (!flowFlag) {
                      numericCount = 0;
                    } else {
                      numericCount = 0;
                      textCount = 0;
                    } // end if
                  } else {
                    textCount = 0;
                  } // end if
                } // end if
              }

              checkRuns:
              {
                if (textCount >= 5) {
                  byteCount -= textCount;
                  if (!flowFlag) {
                    break checkRuns;
                  } // end if
                  textCount = 0;
                  numericCount = 0;
                } // end if
                if (numericCount < 13) {
                  next++;
                  continue;
                } // end if
                byteCount -= numericCount;
                if (flowFlag) {
                  numericCount = 0;
                  textCount = 0;
                  next++;
                  continue;
                } // end if
              }
              numericCount = 0;
              textCount = 0;
              break;
            } // end for
          } else {
            byteStart = next;
          } // end if

          // One codeword is charged for the shift code. If startIndex equals 1 after the call, the
          // byte was taken and index steps past it; otherwise index moves by startIndex, so a
          // value of zero leaves it on the same byte.
          if (byteCount == 1) {
            segments.add(new Integer(Codewords.shiftCode()));
            remaining--;
            byte[] tmp = new byte[1];
            index = byteStart;
            tmp[0] = (byte) (data[byteStart]);
            segments.add(byteCompaction.encodeWithLimit(tmp, remaining));
            if (startIndex == byteCount) {
              index += byteCount;
              if (flowFlag) {
                index += startIndex;
              } // end if
            } else {
              index += startIndex;
            } // end if
            singleEnd:
            {
              if (remaining == 0) {
                setStartIndex(index);
                if (!flowFlag) {
                  break singleEnd;
                } // end if
              } // end if
              if (index == this.data.length) {
                setStartIndex(index);
                if (!flowFlag) {
                  break segmentLoop;
                } // end if
              } // end if
            }
            byteCount = 0;
            break remainder;
          } else {
            index = byteStart;
          } // end if

          if (byteCount > 1) {
            byte[] tmp = new byte[byteCount];
            int multiStart = index;
            for (int j = 0; index < multiStart + byteCount; j++, index++) {
              tmp[j] = (byte) (data[index]);
            } // end for
            int end = multiStart + byteCount;
            // The latch codeword is reserved before encodeWithLimit, but the latch itself is added
            // only after the call, because which latch is used depends on how many bytes were
            // taken.
            remaining--;
            int[] codewords = byteCompaction.encodeWithLimit(tmp, remaining);
            latch:
            {
              // When the call took the whole run, the latch follows tmp.length and end stays just
              // past the run; otherwise end becomes multiStart plus startIndex and the latch
              // follows startIndex. Example: 14 bytes with startIndex 12 after the call give
              // byteLatch6Code and index multiStart + 12.
              if (startIndex == byteCount) {
                if (tmp.length % 6 == 0) {
                  segments.add(new Integer(Codewords.byteLatch6Code()));
                  if (!flowFlag) {
                    break latch;
                  } // end if
                } // end if
                if (tmp.length % 6 == 0) {
                  break latch;
                } // end if
                segments.add(new Integer(Codewords.byteLatchCode()));
                if (!flowFlag) {
                  break latch;
                } // end if
              } else {
                end = multiStart;
              } // end if
              end += startIndex;
              if (startIndex % 6 == 0) {
                segments.add(new Integer(Codewords.byteLatch6Code()));
                if (!flowFlag) {
                  break latch;
                } // end if
              } // end if
              if (startIndex % 6 != 0) {
                segments.add(new Integer(Codewords.byteLatchCode()));
              } // end if
            }
            index = end;
            // The latch entered the list before these codewords, so the output order is right even
            // though the latch was chosen after the call.
            segments.add(codewords);
            multiEnd:
            {
              if (remaining == 0) {
                setStartIndex(index);
                if (!flowFlag) {
                  break multiEnd;
                } // end if
              } // end if
              if (index == this.data.length) {
                setStartIndex(index);
                if (!flowFlag) {
                  break segmentLoop;
                } // end if
              } // end if
            }
            byteCount = 0;
          } // end if
        }
      } else {
        numericCount = 0;
      } // end if
      // Stops once the input is used up or the budget is spent, including when it has gone below
      // zero.
      if (index >= data.length || remaining <= 0) {
        break;
      } // end if
      enterSegment = true;
    } // end while

    // Flatten the segments into a single codeword array.
    int n = segments.size();
    // Flattened the same way as in encodeSegments, growing bytes with expandInts as needed.
    int i = 0;
    int k = 0;
    for (boolean emitFirst = flowFlag; emitFirst || k < n; emitFirst = false) {
      Object o = segments.get(k);
      append:
      {
        if (o instanceof Integer) {
          int value = ((Integer) o).intValue();
          if (i < bytes.length) {
            bytes[i] = value;
            i++;
            if (!flowFlag) {
              break append;
            } // end if
          } // end if
          bytes = expandInts(bytes);
          bytes[i] = value;
          i++;
          if (!flowFlag) {
            break append;
          } // end if
        } // end if

        if (o instanceof int[]) {
          int[] temp = (int[]) o;
          int j = 0;
          for (boolean copyFirst = flowFlag; copyFirst || j < temp.length; copyFirst = false) {
            if (i < bytes.length) {
              bytes[i] = temp[j];
              i++;
              if (flowFlag) {
                bytes = expandInts(bytes);
                bytes[i] = temp[j];
                i++;
              } // end if
            } else {
              bytes = expandInts(bytes);
              bytes[i] = temp[j];
              i++;
            } // end if
            j++;
          } // end for
        } // end if
      }
      k++;
    } // end for

    int[] ret = new int[i];
    System.arraycopy(bytes, 0, ret, 0, i);
    return ret;
  }

  /**
   * Lets a compactor holding this encoder change the shared budget; encodeSegmentsLimited reads
   * the field after each compactor call.
   */
  void setRemaining(int remaining) {
    this.remaining = remaining;
  }

  /**
   * Encodes the whole input in one mode with no budget. Byte and numeric results get one latch
   * codeword in front, text codewords are returned as the text compactor produces them, auto mode
   * uses encodeSegments, and any other mode value returns null.
   */
  int[] encode() {
    boolean flowFlag = BarCode.flowFlag;

    int[] arr = null;
    switch (compaction.getValue()) {
      case 0: // byte
        {
          byteCompaction = new ByteCompactor(this);
          arr = byteCompaction.encode(data);
          int byteLatchCode;
          // With BarCode.flowFlag false, 12 bytes get byteLatch6Code, a single byte gets shiftCode
          // and 7 bytes get byteLatchCode; an empty array counts as a multiple of 6.
          if ((data.length % 6) == 0) {
            byteLatchCode = Codewords.byteLatch6Code();
          } else if (data.length == 1 && !flowFlag) {
            byteLatchCode = Codewords.shiftCode();
          } else {
            byteLatchCode = Codewords.byteLatchCode();
          } // end if
          // Prepends the latch by copying into an array one longer, which moves the compactor
          // output to start at index 1.
          int[] result = new int[arr.length + 1];
          result[0] = byteLatchCode;
          System.arraycopy(arr, 0, result, 1, arr.length);
          arr = result;
          break;
        }
      case 1: // text
        {
          textCompaction = new Pdf417TextEncoder(this);
          arr = textCompaction.encode(data);
          break;
        }
      case 2: // numeric
        {
          int numericLatchCode = Codewords.numericLatchCode();
          numericCompaction = new Pdf417NumericEncoder(this);
          arr = numericCompaction.encodeDigits(data);
          int[] result = new int[arr.length + 1];
          result[0] = numericLatchCode;
          System.arraycopy(arr, 0, result, 1, arr.length);
          arr = result;
          break;
        }
      case 3: // auto
        {
          arr = encodeSegments();
          break;
        }
    } // end switch

    return arr;
  }

  /**
   * Same mode switch as encode, but startIndex and maxCount are stored before any compactor is
   * built: the byte, text and numeric calls take no arguments, and encodeSegmentsLimited reads
   * both fields, so these fields are how the start position and budget reach them.
   */
  int[] encodeWithLimits(int startIndex, int maxCount) {
    boolean flowFlag = BarCode.flowFlag;
    this.startIndex = startIndex;
    this.maxCount = maxCount;
    int[] arr = null;
    switch (compaction.getValue()) {
      case 0: // byte
        {
          byteCompaction = new ByteCompactor(this);
          arr = byteCompaction.encode();
          int byteLatchCode;
          // dataLength is read only after byteCompaction.encode() returns, so a value set through
          // setDataLength during that call decides the latch; otherwise the rule matches the one
          // in encode.
          if ((dataLength % 6) == 0) {
            byteLatchCode = Codewords.byteLatch6Code();
          } else if (dataLength == 1 && !flowFlag) {
            byteLatchCode = Codewords.shiftCode();
          } else {
            byteLatchCode = Codewords.byteLatchCode();
          } // end if
          int[] result = new int[arr.length + 1];
          result[0] = byteLatchCode;
          System.arraycopy(arr, 0, result, 1, arr.length);
          arr = result;
          break;
        }
      case 1: // text
        {
          textCompaction = new Pdf417TextEncoder(this);
          arr = textCompaction.encodeBuffer();
          break;
        }
      case 2: // numeric
        {
          int numericLatchCode = Codewords.numericLatchCode();
          numericCompaction = new Pdf417NumericEncoder(this);
          arr = numericCompaction.encode();
          int[] result = new int[arr.length + 1];
          result[0] = numericLatchCode;
          System.arraycopy(arr, 0, result, 1, arr.length);
          arr = result;
          break;
        }
      case 3: // auto
        {
          arr = encodeSegmentsLimited();
          break;
        }
    } // end switch
    return arr;
  }

  /**
   * Called by the limited segment loop to store the resume position and open to the compactors;
   * the limited callers read the field after each compactor call as the count consumed.
   */
  void setStartIndex(int startIndex) {
    this.startIndex = startIndex;
  }

  void setDataLength(int dataLength) {
    this.dataLength = dataLength;
  }

  int getRemaining() {
    return remaining;
  }

  /**
   * Returns the caller's array itself, not a copy.
   */
  byte[] getData() {
    return data;
  }

  int getStartIndex() {
    return startIndex;
  }

  int getMaxCount() {
    return maxCount;
  }
}
