/*
 * Runs a report from XML to output: the constructor builds the page widget once, and print links a
 * pipe between a PageBreaker thread, given this object and the writing end, and a ReadWorker
 * thread that copies the pipe into _storage. The calling thread then waits on this object until
 * _printReady is set. printComplete joins the reader, builds _finalStorage as stream header, page
 * offset table and page bytes, wakes the waiting caller and then either opens a ReportViewer on
 * that stream or sends it to a PrinterJob through ReportPager. Subclasses supply the section
 * callbacks and may override hasMoreData.
 */
package com.pridatra.report.engine;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.Utilities;
import com.pridatra.report.parser.PageBuilder;
import com.pridatra.report.viewer.ReportViewer;
import com.pridatra.report.widget.PageWidget;

import java.awt.GraphicsEnvironment;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import javax.print.attribute.PrintRequestAttributeSet;

@Copyright("Panda")
public abstract class AbstractReport implements IParseProcess {
    
    /**报表描述文件*/
    protected String _reportXMLFile=null;
    
    /**报表页*/
    protected PageWidget _page=null;
    
    /**报表总页数*/
    private int _totalPage=0;
    
    /**
     * _writer is handed to PageBreaker; print connects it to _reader, which ReadWorker drains.
     */
    private PipedOutputStream _writer=null;
    private Thread _workerT=null;
    
    /**
     * _showPreview is cleared after each preview, while _showPrintDialog stays as last set for
     * later print calls.
     */
    private boolean _showPrintDialog=false;
    private boolean _showPreview=false;
    
    /**打印数据已准备完成*/
    private boolean _printReady=false;
    
    /**
     * Raw page bytes gathered from the pipe; printComplete reads them only after joining the
     * reader thread.
     */
    private  MemoryStorage _storage=null;
    private  PipedInputStream _reader = null;
    private ReportStreamHeader _header=new ReportStreamHeader();
    
    /**
     * The complete stream, header then offset table then pages, that the viewer and ReportPager
     * read.
     */
    private MemoryStorage _finalStorage=null;
    
    //数据流中各页的位置
    private int[][] _fileOffset=null;
    
    /**
     * 构造方法
     * @param reportXMLFile 报表描述文件名
     */
    public AbstractReport(String reportXMLFile){
        _reportXMLFile=reportXMLFile;
        _page=PageBuilder.buildPage(new File(_reportXMLFile), false);
    }
    
    
    
     /**
     * 是否还有数据 需自行实现，缺省为false 
     * @return  是否还有数据
     */
    public boolean hasMoreData() {
        return false;
    }
    
    
     /**
     * 报表启动事件
     * @param section 当前报表节
     */
    protected abstract void startReport(PrintSection section);
    
     /**
     * 新页开启动事件，每页开头的节显示
     * @param section 当前报表节
     */
    protected abstract void startPage(PrintSection section);
 
    /**
     * 报表细节显示
     * @param section 当前报表节
     */
    protected abstract void processDetail(PrintSection section);
    
    /**
     * 本页结束动显示
     * @param section 当前报表节
     */
    protected abstract void endPage(PrintSection section);
    
    
    /**
     * 报表结束显示事件
     * @param section 当前报表节
     */
    protected abstract void endReport(PrintSection section);
    
    
  
    /**
     * 打印报表
     */
    public void print() {
        // Cleared so this call waits for its own run rather than returning on the previous run's
        // flag.
        _printReady=false;
        try {
            _storage=new MemoryStorage();
            _reader = new java.io.PipedInputStream();
            _writer = new java.io.PipedOutputStream(_reader); 
        } catch (Exception e) {
            e.printStackTrace();
        }
       
         _workerT=new Thread(new ReadWorker(),"Reader Worker");
         _workerT.start();
          
         Thread t =
         new Thread(new PageBreaker(this,_writer), "Writer Wroker");
         t.start();   
        
        
         // Blocks until printComplete sets _printReady and calls notifyAll; the loop rechecks the
         // flag after each wakeup.
         synchronized (this) {
             try {
                 while (!_printReady) {
                     this.wait();
                 }
             } catch (Exception ex) {
     
             }
        }
   
    }
    
    public void print(String reportTitle) {
        _header.setReportTitle(reportTitle);
        print();
    }
    
    public void print(boolean showPrintDialog) {
        _showPrintDialog=showPrintDialog;
        print();
    }
    
    public void printPreview() {
        _showPreview=true;
        print();
    }
    
    /** 
     * 准备打印完成
     * @param fileOffset 每页在数据流中的位置
     * @param pageCount 总页数
     */
    @Override
    public void printComplete(int[] fileOffset,int pageCount) {
        
        _totalPage=pageCount;
        // Set before writeStreamHeader below so the stored header carries the final count.
        _header.setPageCount(_totalPage);
        
        try {
            // Waits for ReadWorker to drain the pipe, which ends when read returns -1 after the
            // writing side closes, so _storage is complete before readAllBuffer.
            _workerT.join();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        //把报表描述文头和各页位置，内容转存于最终的存储器中
        _fileOffset=new int[_totalPage][2];
        _finalStorage=new MemoryStorage();
        _header.setPageLayout(_page.getPageLayout());
        Utilities.writeStreamHeader(_finalStorage, _header);
        
        // Each page takes 8 bytes in the table, a start and a length; for three pages of 100, 200
        // and 150 bytes the starts are H+24, H+124 and H+324, with H the header length.
        int pageHeaderSize=_totalPage*8+ReportStreamHeader.HEADER_LENGTH;//报表数据流头的长度, _totalPage*8=各页位置
        for(int i=0;i<_totalPage;i++) {
            if (i==0) {
                _fileOffset[i][0]=pageHeaderSize;
            } else {
                _fileOffset[i][0]=_fileOffset[i-1][0]+_fileOffset[i-1][1];
            }
            
            // fileOffset holds each page's length and needs at least _totalPage entries.
            _fileOffset[i][1]=fileOffset[i];
            
            _finalStorage.push(Utilities.intToByteArray( _fileOffset[i][0]));
            _finalStorage.push(Utilities.intToByteArray( _fileOffset[i][1]));
        }
       
        byte[] content=_storage.readAllBuffer();
        
        _finalStorage.push(content);
       
        //通知执行线程打印已结束
        synchronized (AbstractReport.this) {
            // From here print() can return while the preview or print job below continues on the
            // thread that called printComplete.
            _printReady=true;
            AbstractReport.this.notifyAll();
        }
        
        if (_showPreview) {
            _showPreview=false;
            ReportViewer viewer=new ReportViewer(new ReadonlyMemoryStorage(_finalStorage.readAllBuffer()));
            viewer.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
            viewer.setVisible(true);
            
        } else {
            try { 
                PrinterJob job = PrinterJob.getPrinterJob();
                PrintRequestAttributeSet printAttrSet=Utilities.createPrintRequestSet(_header);
                
                // Without the dialog the job prints straight away; with it, printing happens only
                // if the user confirms, and getPageFormat then reads the attributes as the dialog
                // left them.
                if (!_showPrintDialog) {
                    job.setPageable(new ReportPager(Utilities.getPageFormat(printAttrSet)));
                    job.print(printAttrSet);
                } else {
                    
                    if (job.printDialog(printAttrSet)) {
                      
                       
                        job.setPageable(new ReportPager(Utilities.getPageFormat(printAttrSet)));
                        job.print(printAttrSet);
                    } 
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 打印处理事件
     * @param pageCount 总页数
     */
    @Override
    public void printProcess(int pageCount) {
        
        // Tracks the count while parsing runs; printComplete sets the final value.
        _totalPage=pageCount;
    }
    
    /**
     * 可打印报表的内容，打印报表时可取得总页数
     */
    private class ReportPager implements Pageable {
        /**
         * Reads _finalStorage when constructed, so a ReportPager is only valid after printComplete
         * has filled it; one PageRender serves every page index.
         */
        private PageRender render=new PageRender(new ReadonlyMemoryStorage(_finalStorage.readAllBuffer()));
        private PageFormat _pageFormat=null;
        
        public ReportPager(PageFormat pageFormat) {
            _pageFormat=pageFormat;   
        }
        
        @Override
         public int getNumberOfPages() { 
            return _totalPage; 
        }

        @Override
        public PageFormat getPageFormat(int pageIndex) {
            // A format given at construction is used for every page; otherwise one is built from
            // the header layout, scaled by CM2PIXEL.
            if (_pageFormat!=null) {
                return _pageFormat;
            }
            
            PageFormat pf=new PageFormat();
            Paper paper=new Paper();
            paper.setSize(_header.getPageLayout().getPageWidth()*Constants.CM2PIXEL,_header.getPageLayout().getPageHeight()*Constants.CM2PIXEL);
            paper.setImageableArea(_header.getPageLayout().getLeftMargin()*Constants.CM2PIXEL,
                                   _header.getPageLayout().getTopMargin()*Constants.CM2PIXEL,
                                   (_header.getPageLayout().getPageWidth() - _header.getPageLayout().getLeftMargin() - _header.getPageLayout().getRightMargin())*Constants.CM2PIXEL,
                                   (_header.getPageLayout().getPageHeight() - _header.getPageLayout().getTopMargin() - _header.getPageLayout().getBottomMargin())*Constants.CM2PIXEL);

            if (_header.getPageLayout().getOrientation()==Constants.PageOrientation.PORTRAIT) {
                pf.setOrientation(PageFormat.PORTRAIT);
            } else {
                pf.setOrientation(PageFormat.LANDSCAPE);
            }
            
            pf.setPaper(paper);  
            return pf; 
        }

        @Override
        public Printable getPrintable(int pageIndex) {  
            return render;
        }
    }
    
    private class ReadWorker implements Runnable {
        
        /**
         * 从管道收集数据流 
         */
        @Override
        public void run() {
            try {
                int length=0;
                byte[] writeBuffer = new byte[1024]; 
                length=_reader.read(writeBuffer); 
                while (length > 0) {
                    // Pushes only the bytes actually read, since the last chunk of the 1024-byte
                    // buffer is usually partial.
                    _storage.push(writeBuffer, length);
                    length=_reader.read(writeBuffer); 
                }
                
                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
