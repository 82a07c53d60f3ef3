package com.drasato.cjpc.detail.model.schooldetailv1;

import java.io.Serializable;

/**
 * An attachment of a moment shown on the school detail (StudyCircleItem.affixlList). Nothing reads
 * its content, so it declares none.
 */
public class SchoolDetailAffix implements Serializable {
}
