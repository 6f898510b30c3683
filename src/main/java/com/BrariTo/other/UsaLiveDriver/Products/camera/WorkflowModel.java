package com.BrariTo.other.UsaLiveDriver.Products.camera;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State of the live scan, shared by ProductsActivity and its sheets: barcodes are read only while
 * DETECTING; a read barcode makes it DETECTED until its product sheet closes.
 */
public class WorkflowModel extends ViewModel {

    public enum WorkflowState {
        DETECTING,
        DETECTED
    }

    public final MutableLiveData<WorkflowState> workflowState = new MutableLiveData<>(WorkflowState.DETECTING);

    public void setWorkflowState(WorkflowState workflowState) {
        this.workflowState.setValue(workflowState);
    }
}
