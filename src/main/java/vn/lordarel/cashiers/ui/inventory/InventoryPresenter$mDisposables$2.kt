package vn.lordarel.cashiers.ui.inventory
