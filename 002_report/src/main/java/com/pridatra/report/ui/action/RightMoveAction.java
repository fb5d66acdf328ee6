package com.pridatra.report.ui.action;

import com.pridatra.report.anno.Copyright;

/**
 * Ctrl+Right arrow: moves the selected widget one step right.
 */
@Copyright("panda")
public class RightMoveAction extends AbstractMoveAction {

  public RightMoveAction() {
    super(1, 0);
  }

}
