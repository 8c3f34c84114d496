/*
 * Turns text, which may contain HTML, into HTML for option panes, breaking long lines at spaces.
 * Every formatting method goes through breakLines. It splits the text at hard breaks, which are
 * newlines or br tags, then wraps each piece by counting only characters outside tags.
 * DisplayMessageWithBullets builds each part with CreateHtmlBrokenStringUseHardBreak, and inner
 * strips the part's html pair before nesting it.
 */
package com.selrenor.Hardware_API_GUI;

import com.selrenor.scc.scc_interface.Multi_Use_Strings_Res;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Shows messages in a JOptionPane, broken into lines of a readable width.
 */
public class GUI_ErrorDialog {
    /**
     * The width used by ShowErrorDlg and BreakStringIntoArray.
     */
    private static final int LINE_WIDTH = 100;

    public GUI_ErrorDialog() {
    }
    public void ShowErrorDlg(Component parent, String message, int messageType) {
        ShowErrorDlg(parent, message, messageType, true);
    }
    /** messageType is a JOptionPane message type; breakLines false shows the message as given. */
    public void ShowErrorDlg(Component parent, String message, int messageType, boolean breakLines) {
        // When breakLines is true the message becomes HTML, so angle brackets in it are read as
        // markup; the title is the shared gui_name string.
        JOptionPane.showMessageDialog(parent, breakLines ? CreateHtmlBrokenString(message, LINE_WIDTH, false) : message,
                Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name, messageType);
    }
    /** The text in lines of at most LINE_WIDTH characters, broken at spaces and at its own line ends. */
    public String[] BreakStringIntoArray(String text) {
        // A null text gives one empty line, because splitting "" yields a single empty string.
        return breakLines(text == null ? "" : text, "\n", LINE_WIDTH).toArray(new String[0]);
    }
    /** The text as HTML broken at spaces into lines of about width characters; bold wraps it in b tags. */
    public String CreateHtmlBrokenString(String text, int width, boolean bold) {
        return CreateHtmlBrokenStringUseHardBreak(text, width, bold, HardBreakType.Newline);
    }
    /** As CreateHtmlBrokenString; breakType says whether the text's own line ends are newlines or br tags. */
    public String CreateHtmlBrokenStringUseHardBreak(String text, int width, boolean bold, GUI_ErrorDialog.HardBreakType breakType) {
        // html and /html tags already in the text, in any letter case, are removed, so only the
        // outer pair added here remains.
        String body = text == null ? "" : text.replaceAll("(?i)</?html>", "");
        // The Html pattern matches br, br/ and br / in any letter case.
        String sep = breakType == HardBreakType.Html ? "(?i)<br\\s*/?>" : "\n";
        StringBuilder b = new StringBuilder("<html>").append(bold ? "<b>" : "");
        List<String> lines = breakLines(body, sep, width);
        for (int i = 0; i < lines.size(); i++)
            b.append(i > 0 ? "<br>" : "").append(lines.get(i));
        return b.append(bold ? "</b>" : "").append("</html>").toString();
    }
    public String DisplayMessageWithBullets(String header, List<String> lines, String footer, boolean bold, int maxLineLength, boolean footerBold) {
        return DisplayMessageWithBullets(header, lines, footer, bold, maxLineLength, footerBold, HardBreakType.Newline);
    }
    /** HTML: the header, each line as a bullet, then the footer, each broken at maxLineLength. */
    public String DisplayMessageWithBullets(String header, List<String> lines, String footer, boolean bold, int maxLineLength, boolean footerBold, GUI_ErrorDialog.HardBreakType breakType) {
        StringBuilder b = new StringBuilder("<html>");
        if (header != null)
            b.append(inner(CreateHtmlBrokenStringUseHardBreak(header, maxLineLength, bold, breakType)));
        // An empty list still produces an empty ul; lines itself must not be null.
        b.append("<ul>");
        for (String line : lines)
            b.append("<li>").append(inner(CreateHtmlBrokenStringUseHardBreak(line, maxLineLength, false, breakType))).append("</li>");
        b.append("</ul>");
        if (footer != null)
            b.append(inner(CreateHtmlBrokenStringUseHardBreak(footer, maxLineLength, footerBold, breakType)));
        return b.append("</html>").toString();
    }

    private static String inner(String html) {
        // Cuts the six characters of the leading html tag and the seven of the trailing one, which
        // CreateHtmlBrokenStringUseHardBreak always adds.
        return html.substring(6, html.length() - 7);
    }

    /** Breaks at the separator, then breaks longer lines at the last space (outside tags) before width. */
    private static List<String> breakLines(String text, String separator, int width) {
        List<String> out = new ArrayList<String>();
        // The -1 limit keeps trailing empty strings, so a text that ends in a newline gives a
        // final empty line.
        for (String line : text.split(separator, -1)) {
            while (visibleLength(line) > width) {
                int cut = -1, seen = 0;
                boolean inTag = false;
                // Scans up to width + 1 visible characters, so a space just past width still
                // counts. With width 10, "hello world again" is cut at the space at index 5 into
                // "hello", then "world" and "again".
                for (int i = 0; i < line.length() && seen <= width; i++) {
                    char c = line.charAt(i);
                    // Characters inside tags are not counted and are never chosen as a cut, so
                    // markup is not split.
                    if (c == '<')
                        inTag = true;
                    else if (c == '>')
                        inTag = false;
                    else if (!inTag) {
                        seen++;
                        if (c == ' ')
                            cut = i;
                    }
                }
                // When there is no usable space (none at all, or only one at index 0), the line is
                // kept whole even though it is longer than width.
                if (cut <= 0)
                    break;
                out.add(line.substring(0, cut));
                // The space at the cut is dropped.
                line = line.substring(cut + 1);
            }
            out.add(line);
        }
        return out;
    }

    private static int visibleLength(String line) {
        // Strips every <...> run; entities such as &amp; still count as several characters.
        return line.replaceAll("<[^>]*>", "").length();
    }

    /**
     * Tells what marks a forced line end in the input: a newline character or an HTML br tag.
     */
    public static enum HardBreakType {
        Newline, Html;
    }
}
