package com.pridatra.report.ui.action;

import com.pridatra.report.anno.Copyright;

/**
 * Ctrl+Down arrow: moves the selected widget one step down.
 */
@Copyright("panda")
public class DownMoveAction extends AbstractMoveAction {

  public DownMoveAction() {
    super(0, 1);
  }

}
