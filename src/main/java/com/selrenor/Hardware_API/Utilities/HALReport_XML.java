/*
 * Parses the report's XML text once, in the constructor, into a list of headings and a list of
 * string arrays, one array per row. Later calls only read these lists. A parse failure propagates
 * out of the constructor as an exception.
 */
package com.selrenor.Hardware_API.Utilities;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A report a system sends as XML: &lt;report&gt; with &lt;headings&gt;&lt;heading&gt;... and one
 * &lt;row&gt;&lt;cell&gt;... per line.
 */
public class HALReport_XML {
    private final List<String> headings = new ArrayList<String>();
    private final List<String[]> rows = new ArrayList<String[]>();

    public HALReport_XML(String xml) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        // Searches the whole document in document order, wherever heading elements sit.
        NodeList h = doc.getElementsByTagName("heading");
        for (int i = 0; i < h.getLength(); i++)
            headings.add(h.item(i).getTextContent());
        NodeList r = doc.getElementsByTagName("row");
        for (int i = 0; i < r.getLength(); i++) {
            // Cells are taken only from inside this row. Rows may hold different numbers of cells,
            // and nothing checks them against the heading count.
            NodeList cells = ((Element) r.item(i)).getElementsByTagName("cell");
            String[] row = new String[cells.getLength()];
            for (int j = 0; j < row.length; j++)
                row[j] = cells.item(j).getTextContent();
            rows.add(row);
        }
    }
    public int getRowCount() {
        return rows.size();
    }
    public String[] getRow(int index) {
        // Returns the stored array itself; an index outside 0 to getRowCount() - 1 throws
        // IndexOutOfBoundsException.
        return rows.get(index);
    }
    public List<String> getHeadings() {
        // Returns the live list, not a copy.
        return headings;
    }
}
