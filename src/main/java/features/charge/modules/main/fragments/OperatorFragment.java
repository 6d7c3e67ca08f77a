/*
 * Holds the two charge modes for one operator as tabs. A nested pager places
 * IndirectChargeFragment at index 0 and DirectChargeFragment at index 1, and both get the operator
 * id and Operator from this fragment's arguments. initContent reads those arguments and then
 * builds the pager.
 */
package features.charge.modules.main.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.charge.binding.ChargeTabsBinding;

import core.base.adapter.TabPagerAdapter;

import features.charge.model.Operator;

import shared.common.widgets.CustomFragment;

public class OperatorFragment extends CustomFragment {

    private ChargeTabsBinding binding;

    private int operatorId;

    private Operator operator;

    public static OperatorFragment newInstance(int operatorId, Operator operator) {
        Bundle bundle = new Bundle();
        bundle.putInt("OPERATOR_ID", operatorId);
        bundle.putSerializable("OPERATOR", operator);

        OperatorFragment fragment = new OperatorFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    private void setupPager() {
        // The child fragment manager is required because this fragment itself sits inside
        // MainActivity's pager.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(IndirectChargeFragment.newInstance(operatorId, operator), "خرید پین شارژ");
        pagerAdapter.addFragment(DirectChargeFragment.newInstance(operatorId, operator), "شارژ مستقیم");

        // count - 1 is 1, which keeps both pages alive. setCurrentItem(count - 1) then opens on
        // the direct-charge page.
        binding.pager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        binding.pager.setAdapter(pagerAdapter);
        binding.pager.setCurrentItem(pagerAdapter.getCount() - 1);

        // This runs after setAdapter, so the tabs are built from the adapter's pages and titles.
        binding.tabs.setupWithViewPager(binding.pager);
    }

    @Override
    public void initContent() {
        operatorId = getArguments().getInt("OPERATOR_ID");
        operator = (Operator) getArguments().getSerializable("OPERATOR");

        setupPager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ChargeTabsBinding.inflate(inflater, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        return binding.getRoot();
    }
}
