/*
 * Collects static helpers used across the report code: big-endian conversion between ints, floats
 * and 4-byte arrays; reading and writing the fixed-layout header of a report data stream; XML text
 * lookup; spreadsheet-style column labels; Swing models built from enum constants; a per-user
 * Preferences store for recent documents and the default report directory; and conversion of a
 * stream header into a print attribute set and then a PageFormat. writeStreamHeader and
 * readStreamHeader must keep the same field order and widths, because the readers consume bytes
 * strictly in sequence. createPrintRequestSet and getPageFormat are used in that order, the second
 * reading back the media, orientation and printable area the first adds.
 */
package com.pridatra.report.common;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.IDPrefix;
import com.pridatra.report.engine.MemoryStorage;
import com.pridatra.report.engine.ReadonlyMemoryStorage;
import com.pridatra.report.engine.ReportStreamHeader;
import com.pridatra.report.widget.ISeriableWidget;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;

import org.w3c.dom.Element;

/**
 * 工具类
 */
@Copyright("panda")
public final class Utilities {
    
    /**
     * Preference key for how many recent-document entries are stored; getRecentDocumentList reads
     * only that many indexed entries.
     */
    private static final String PREF_COUNT_KEY = "ooreport.recentdocumentcount";
    
    /**
     * Prefix for the indexed recent-document keys; the index 0 to 3 is appended to it.
     */
    private static final String PREF_KEY  = "ooreport.recentdocument";
    
    /**
     * Preference key for the default report directory; getDefaultReportFilePath falls back to
     * user.home when it is unset.
     */
    private static final String PREF_REPORTFILEPATH  = "ooreport.reportfilepath";
    
    
    
    
    /**构造方法私有*/
    private Utilities() {
        
    }
    

    /**
     * byte数组to int
     * @param b byte数组
     * @return int 
     */
    public static int byteArrayToInt(byte[] b) {
        // Reads the first four bytes as a big-endian int, so b must hold at least four bytes;
        // {0x00, 0x00, 0x01, 0x02} gives 256 + 2 = 258.
        int value=0;
        for (int i = 0; i < 4; i++) {
            int shift= (4 - 1 - i) * 8;
            // The mask undoes sign extension of the byte, so 0xFF contributes 255 rather than -1;
            // without it a negative byte would corrupt the higher bits.
            int u = 0x000000FF & (int)b[i];
            value +=   u<<shift;
        }
        return value;
    }
    
    /**
     * byte数组to float
     * @param b byte数组
     * @return float
     */
    public static float byteArrayToFloat(byte[] b) {
        // Reinterprets the four big-endian bytes as IEEE 754 float bits, the inverse of
        // floatToByteArray.
        return Float.intBitsToFloat(byteArrayToInt(b));
    }

    /**
     * int转byte数组
     * @param value int串
     * @return byte数组
     */
    public static byte[] intToByteArray(int value) {
        // Writes the most significant byte first, matching byteArrayToInt; 258 becomes {0, 0, 1,
        // 2}.
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            int offset = (b.length - 1 - i) * 8;
            // The unsigned shift plus the mask keeps each byte to its own eight-bit slice whatever
            // the sign of value.
            b[i] = (byte) ((value >>> offset) & 0xFF);
        }
        return b;
    }
    

    
    /**
     * 浮点串to byte数组
     * @param value 浮点串
     * @return byte数组
     */
    public static byte[] floatToByteArray(float value) {
        // Stores the raw float bits, so 1.0f becomes {0x3F, 0x80, 0x00, 0x00} and reads back
        // exactly through byteArrayToFloat.
        return intToByteArray(Float.floatToIntBits(value));
    }


    /**
     * 读取报表数据流的头文件
     * @param storage 数据流存储器
     * @param header 报表数据流头
     */
    public static void readStreamHeader(ReadonlyMemoryStorage storage,
            ReportStreamHeader header) {
        // Rewinds so the header is read from byte 0 whatever the storage position was; the reads
        // below follow the same order and widths as writeStreamHeader.
        storage.seek(0);
        header.setCreator(Utilities.readString(storage, 256));
        header.setVersion(Utilities.readString(storage, 32));

        header.setReportTitle(readString(storage, 256));
        header.setAuthor(readString(storage, 256));

        byte[] byteBuffer = new byte[4];

        storage.read(byteBuffer);
        // The page count is a 4-byte big-endian int sitting between the author field and the paper
        // ID.
        header.setPageCount(Utilities.byteArrayToInt(byteBuffer));
        PageLayout layout = new PageLayout(readString(storage, 32));
        // The trimmed 16-byte field must be an exact PageOrientation constant name, otherwise
        // valueOf throws IllegalArgumentException.
        layout.setOrientation(Constants.PageOrientation.valueOf(readString(storage,
                16)));
        // Six floats follow in the order width, height, top, bottom, left, right; one 4-byte
        // buffer is reused because each value is converted before the next read.
        storage.read(byteBuffer);
        layout.setPageWidth(Utilities.byteArrayToFloat(byteBuffer));

        storage.read(byteBuffer);
        layout.setPageHeight(Utilities.byteArrayToFloat(byteBuffer));

        storage.read(byteBuffer);
        layout.setTopMargin(Utilities.byteArrayToFloat(byteBuffer));

        storage.read(byteBuffer);
        layout.setBottomMargin(Utilities.byteArrayToFloat(byteBuffer));

        storage.read(byteBuffer);
        layout.setLeftMargin(Utilities.byteArrayToFloat(byteBuffer));

        storage.read(byteBuffer);
        layout.setRightMargin(Utilities.byteArrayToFloat(byteBuffer));

        header.setPageLayout(layout);
    }


    /**
     * 从数据流读取String字符串
     * @param storage 数据流存储器
     * @param length 字符串的长度
     * @return 字符串
     */
    public static String readString(ReadonlyMemoryStorage storage, int length) {
        // Reads exactly length bytes and decodes them with the platform default charset, the same
        // one getFixLengthString encodes with; trim strips the space padding that writer adds.
        byte[] byteContent = new byte[length];

        storage.read(byteContent);

        return new String(byteContent).trim();
    }


    /**
     * 转定长串
     * @param content 字符
     * @param byteCount 定长串
     * @return 定长串
     */
    public static byte[] getFixLengthString(String content,  int byteCount) {
        MemoryStorage storage=new MemoryStorage(byteCount);
        // Width is counted in encoded bytes, not characters; when the content already takes
        // byteCount bytes or more, spacecount is zero or negative and no padding is added.
        byte[] bContent = content.getBytes();
        int spacecount = byteCount - bContent.length;
        storage.push(bContent);
        
        while (spacecount > 0) {
            storage.push((byte) (' '));
            spacecount--;
        }
        return  storage.readAllBuffer();
    }



    /**
     * 写出实体字符串的头文件
     * @param storage 数据流存储器
     * @param header 报表数据流文件头
     */
    public static void writeStreamHeader(MemoryStorage storage,
            ReportStreamHeader header) {
        // Writes fixed-width fields: 256+32+256+256 bytes of text, a 4-byte page count, 32 bytes
        // of paper ID, 16 bytes of orientation name and six 4-byte floats, 876 bytes in all when
        // no text field exceeds its width.
        storage.push(getFixLengthString(header.getCreator(),256));
        storage.push(getFixLengthString(header.getVersion(),32));

        storage.push(getFixLengthString(header.getReportTitle(),256));
        storage.push(getFixLengthString(header.getAuthor(),256));


        storage.push(Utilities.intToByteArray(header.getPageCount()));
        PageLayout layout = header.getPageLayout();
        storage.push(getFixLengthString(layout.getPaperID(),32));
        storage.push(getFixLengthString(layout.getOrientation().name(),16));

        storage.push(Utilities.floatToByteArray(layout.getPageWidth()));
        storage.push(Utilities.floatToByteArray(layout.getPageHeight()));
        storage.push(Utilities.floatToByteArray(layout.getTopMargin()));
        storage.push(Utilities.floatToByteArray(layout.getBottomMargin()));
        storage.push(Utilities.floatToByteArray(layout.getLeftMargin()));
        storage.push(Utilities.floatToByteArray(layout.getRightMargin()));
    }

    
    /**
     * 从XML文件中的节点读取字符串
     * @param ele 节点元素
     * @param childName 标签
     * @return 字符串
     */
    public final static String getElementChild(Element ele,String childName) {
        // Expects at least one descendant with that tag name and returns the value of the first
        // one's first child; if that element has no child the result is an empty string.
        if(ele.getElementsByTagName(childName).item(0).getFirstChild()!=null)
            return ele.getElementsByTagName(childName).item(0).getFirstChild().getNodeValue();
        else 
            return "";
        
    }


    /**
     * 反序别base64串（未实现）
     * @param base64String base64字符串
     * @return 总是null
     */
    public final static byte[] decodeFromBase64(String base64String) {
        return null;
    }
    
    /**
     * 字符串串文件（未实现）
     * @param filename 文件名
     * @return 总是空串
     */
    public final static String encodeFile2Base64(String filename) {
        
        return "";
    }
    
  

    /**
     * 转换序号为表头
     * @param columnIndex 序号 0 - 
     * @return 表头,如 A B ... Z AA
     */
    public final static String convertIndexToHeader(int columnIndex) {
        // Shifts to a 1-based index so that 26 maps to Z instead of carrying; 0 gives A, 25 gives
        // 26 with remainder 0 and so Z, 26 gives 27 = 1×26+1 and so AA, 51 gives 52 = 2×26+0 and
        // so AZ. The result has one or two characters.
        columnIndex++;
        int mod = columnIndex / 26;
        int remain = columnIndex % 26;

        // 整除26时最后一位是Z，前一位要少进一
        if (remain == 0) {
            mod--;
            remain = 26;
        }
        if (mod > 0) {
            return String.valueOf((char)('A' + mod - 1)) +
                    String.valueOf((char)('A' + remain - 1));
        } else {
            return String.valueOf((char)('A' + remain - 1));
        }

    }

    
    /**
     * 枚举类转组合框
     * @param <E> Enum类
     * @param klass Enum类
     * @return 组合框类
     */
    public final static <E extends Enum> DefaultComboBoxModel getModelFromEnum(Class<E> klass) {
        // Constants go in declaration order, so a combo box index equals the constant's ordinal().
        Enum[] enums = klass.getEnumConstants();
        Vector<Enum> vecEnum = new Vector<Enum>();
        
        for (Enum e : enums) {
            vecEnum.add(e);
        }
        return new DefaultComboBoxModel<Enum>(vecEnum);
    }
    
    /**
     * 枚举类转列表
     * @param <E> Enum类
     * @param klass Enum类
     * @return 列表类
     */
    public final static <E extends Enum> DefaultListModel getListModelFromEnum(Class<E> klass) {
        // Same as getModelFromEnum but builds a list model; elements keep declaration order.
        Enum[] enums = klass.getEnumConstants();
        DefaultListModel model=new DefaultListModel();
        
        for (Enum e : enums) {
            model.addElement(e);
        }
        
        return model;
    }
    
    /**
     *存储最近4个文档文件名
     * @param filename 新打开文档的文件名
     */
    public final static void pushRecentDocument(String filename) {
        // Blank names are ignored so they never enter the stored list.
        if (filename.trim().length() == 0) {
            return;
        }

        List<String> lstFilename=getRecentDocumentList();
        Iterator<String> itr=lstFilename.iterator();
        
        // Removes every entry equal to the new name, so reopening a file moves it to the front
        // instead of duplicating it; comparison is exact, so differently written paths count as
        // different entries.
        while(itr.hasNext()) {
            String oldfilename=itr.next();
            if (oldfilename.equals(filename)) {
                itr.remove();   
            }
        }
    
        lstFilename.add(0, filename);

        Preferences prefs = Preferences.userRoot();
        // Only the newest four are stored; from a, b, c, d, pushing e gives e, a, b, c, d and d is
        // dropped. Keys past the new count are not removed, but the count keeps the reader from
        // seeing them.
        int documentscount = lstFilename.size() > 4 ? 4 : lstFilename.size();

        for (int i = 0; i < documentscount; i++) {
            prefs.put(PREF_KEY + i, lstFilename.get(i));
        }

        prefs.putInt(PREF_COUNT_KEY, documentscount);
        
    }

    /**
     * 获取最近文档文件名
     * @return  最近文档的文件名
     */
    public final static List<String> getRecentDocumentList() {
        Preferences prefs = Preferences.userRoot();
        // A missing count defaults to 0 and gives an empty list; blank stored entries are skipped,
        // so the list can be shorter than the count. The returned list is mutable and
        // pushRecentDocument edits it.
        int documentscount = prefs.getInt(PREF_COUNT_KEY, 0);

        List<String> lstFilename = new ArrayList<String>(5);

        for (int i = 0; i < documentscount; i++) {
            String filename = prefs.get(PREF_KEY + i, "");
            if (filename.trim().length() > 0) {
                lstFilename.add(filename);
            }

        }
        return lstFilename;
    }
 
    
    /**
     * 取得默认的存放报表数据流文件的目录
     * @return 目录
     */
    public final static String getDefaultReportFilePath() {
        Preferences prefs = Preferences.userRoot();
        
        return prefs.get(PREF_REPORTFILEPATH, System.getProperty("user.home"));
    }
    
    
    /**
     * 设置默认的存放报表数据流文件的目录
     * @param path 默认存放目录
     */
    public final static void setDefaultReportFilePath(String path) {
        Preferences prefs = Preferences.userRoot();
        prefs.put(PREF_REPORTFILEPATH, path);
    }


    /**
     * 创建打印请求属性集
     * @param header 报表数据流文件头
     * @return 打印请求属性集
     */
    public final static PrintRequestAttributeSet createPrintRequestSet(ReportStreamHeader header) {
        PrintRequestAttributeSet printAttrSet = new HashPrintRequestAttributeSet();
        MediaPrintableArea mediaArea = null;

        // Layout values are multiplied by 10 and passed as millimetres, so they are treated as
        // centimetres; a 21 × 29.7 page becomes 210 × 297 mm and findMedia picks the closest
        // standard media name.
        printAttrSet.add(MediaSize.findMedia(header.getPageLayout().getPageWidth() * 10,
                header.getPageLayout().getPageHeight() * 10,
                MediaPrintableArea.MM));
        // The header's creator becomes the print job name in the default locale.
        printAttrSet.add(new JobName(header.getCreator(), Locale.getDefault()));

        if (header.getPageLayout().getOrientation() ==
                Constants.PageOrientation.PORTRAIT) {

            printAttrSet.add(OrientationRequested.PORTRAIT);

            // Portrait area: x is the left margin, y the top margin, width is page width minus
            // left and right margins, height is page height minus top and bottom; with width 21,
            // left 2 and right 2 the area starts at 20 mm and is 170 mm wide.
            mediaArea = new MediaPrintableArea(header.getPageLayout().getLeftMargin() *
                    10, header.getPageLayout().getTopMargin() * 10,
                    (header.getPageLayout().getPageWidth()
                    - header.getPageLayout().getLeftMargin()
                    - header.getPageLayout().getRightMargin()) * 10,
                    (header.getPageLayout().getPageHeight()
                    - header.getPageLayout().getTopMargin()
                    - header.getPageLayout().getBottomMargin()) * 10,
                    MediaPrintableArea.MM);
        } else {

            printAttrSet.add(OrientationRequested.LANDSCAPE);

            // Landscape area arranges the margins differently: x from the top margin, y from the
            // right margin, width from page width minus top and bottom, height from page height
            // minus left and right.
            mediaArea = new MediaPrintableArea(header.getPageLayout().getTopMargin() *
                    10, header.getPageLayout().getRightMargin() * 10,
                    (header.getPageLayout().getPageWidth()
                    - header.getPageLayout().getTopMargin()
                    - header.getPageLayout().getBottomMargin()) * 10,
                    (header.getPageLayout().getPageHeight()
                    - header.getPageLayout().getLeftMargin()
                    - header.getPageLayout().getRightMargin()) * 10,
                    MediaPrintableArea.MM);

        }

        printAttrSet.add(mediaArea);
        
        return printAttrSet;
    }


    /**
     * 创建打印格式
     * @param printAttrSet 打印请求属性集
     * @return 打印格式
     */
    public final static PageFormat getPageFormat(PrintRequestAttributeSet printAttrSet) {
        // The cast relies on the Media attribute being a MediaSizeName, which is what
        // createPrintRequestSet adds through MediaSize.findMedia.
        MediaSizeName mediaSizeName = (MediaSizeName)printAttrSet.
                get(Media.class);

        MediaSize mediaSize = MediaSize.getMediaSizeForName(mediaSizeName);

        PageFormat pageFormat = new PageFormat();
        Paper paper = new Paper();

        // Converts the standard size from millimetres back to centimetres and then to pixels, so
        // 210 mm becomes 21 × CM2PIXEL.
        paper.setSize(mediaSize.getX(MediaPrintableArea.MM) / 10 *
                Constants.CM2PIXEL,
                mediaSize.getY(MediaPrintableArea.MM) / 10 *
                Constants.CM2PIXEL);

        OrientationRequested orientation = (OrientationRequested)printAttrSet.
                get(OrientationRequested.class);

        // Any orientation other than PORTRAIT, including none in the set, gives LANDSCAPE.
        if (OrientationRequested.PORTRAIT == orientation) {
            pageFormat.setOrientation(PageFormat.PORTRAIT);
        } else {
            pageFormat.setOrientation(PageFormat.LANDSCAPE);
        }

        MediaPrintableArea mediaArea =
                (MediaPrintableArea)printAttrSet.get(MediaPrintableArea.class);


        // The array holds x, y, width and height in millimetres; each is scaled the same way as
        // the paper size.
        float[] area = mediaArea.getPrintableArea(MediaPrintableArea.MM);

        paper.setImageableArea(area[0] / 10 * Constants.CM2PIXEL,
                area[1] / 10 * Constants.CM2PIXEL,
                area[2] / 10 * Constants.CM2PIXEL,
                area[3] / 10 * Constants.CM2PIXEL);



        pageFormat.setPaper(paper);

        return pageFormat;
    }


    /**
     * 取得IDPrefix
     * @param widget 报表对象
     * @return IDPrefix
     */
    public final static String getIDPrefix(ISeriableWidget widget) {
        // Expects the widget's runtime class to carry @IDPrefix; getAnnotation returns null
        // otherwise and value() then fails.
        IDPrefix idAnno = widget.getClass().getAnnotation(IDPrefix.class);
        return idAnno.value();
    }
}
